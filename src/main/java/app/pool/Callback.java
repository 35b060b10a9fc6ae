/*
 * Declares a single callback that receives one object of any type.
 */
package app.pool;

public interface Callback {
    void accept(Object obj);
}
