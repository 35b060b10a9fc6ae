/*
 * Callback for a click on an item that is passed as a plain Object.
 */
package app.exhibitor.listener;

public interface ExhibitorClickListener {


    void onItemClick(Object item);

}
