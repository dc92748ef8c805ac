// Stands in for the host's Active Objects plugin: a plain marker. Running the methods in a
// transaction is the host's work.
package com.atlassian.activeobjects.tx;

public @interface Transactional {
}
