package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Stand-in for the plain ViewModel CalendarItemStyle's factory creates; it holds nothing.
 */
public final class PlainViewModel extends ViewModel {
}
