/*
 * A lifecycle owner that can also hand out its Host object.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;

import state.Host;

public interface HostProvider extends LifecycleOwner {
    Host getHost();
}
