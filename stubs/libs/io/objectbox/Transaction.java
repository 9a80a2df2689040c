// Stands in for ObjectBox (io.objectbox): its native library is not served for Arm Linux.
package io.objectbox;

/** Handed to the generated Cursors; the store runs its writes one at a time. */
public class Transaction {
    Transaction() {
    }
}
