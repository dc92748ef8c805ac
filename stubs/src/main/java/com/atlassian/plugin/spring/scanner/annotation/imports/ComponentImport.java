// Stands in for the host's component scanner: a plain marker for a component that the host hands in.
package com.atlassian.plugin.spring.scanner.annotation.imports;

public @interface ComponentImport {
}
