/*
 * Provides one Comparator whose mode, fixed at construction, picks how objects are cast and
 * ordered. The modes cover schedule entries, byte arrays, files and one other item type.
 */
package app.schedule;

import Z2.G;
import Z2.s0_2;

import app.schedule2.DatabaseRecord;

import java.io.File;
import java.util.Comparator;

/**
 * SortComparator - one Comparator for several kinds of items, the kind chosen by mode
 */
public final class SortComparator implements Comparator {

	public final int mode;

	public SortComparator(int modeCode) {
		mode = modeCode;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final int compare(Object object1, Object object2) {
		switch(mode){
			case 0:
				// Orders entries by slot start, earliest first; both slots must load, which
				// loadSchedules ensures by adding only entries with a non-null slot.
				DatabaseRecord ent1 = ((ScheduleEntry)object1).getSlot();
				DatabaseRecord ent2 = ((ScheduleEntry)object2).getSlot();
				return ent1.getLong("startdate").compareTo(ent2.getLong("startdate"));
			case 1:
				byte[] array1 = (byte[]) object1;
				byte[] array2 = (byte[]) object2;
				// Shorter arrays sort first, then the first differing byte compares as signed:
				// {1,-1} against {1,2} gives -1-2=-3, so the first array sorts earlier.
				if (array1.length == array2.length) {
					for (int i = 0; i < array1.length; ++i)
						if (array1[i] != array2[i] )
							return array1[i]-array2[i];
					return 0;
				}
				else
					return(array1.length - array2.length);
			case 2:
				File file1b = (File)object1;
				File file2b = (File)object2;
				// The arguments are swapped, so the most recently modified file comes first.
				return Long.compare(file2b.lastModified(), file1b.lastModified());
			case 3:
				s0_2 item1 = (s0_2)object1;
				s0_2 item2 = (s0_2)object2;
				return ((G) item1).a.compareTo(((G) item2).a);
			case 4:
				File file1 = (File)object1;
				File file2 = (File)object2;
				// Sorts names in descending order.
				return file2.getName().compareTo(file1.getName());
			default:
				File file1a = (File)object1;
				File file2a = (File)object2;
				String name1a = file1a.getName();
				// Compares only the first chop characters of each name; a name shorter than chop
				// makes substring throw.
				int chop = c3.a_2.f;
				String name1 = name1a.substring(0,chop);
				String name2a = file2a.getName();
				String name2 = name2a.substring(0,chop);
				return name1.compareTo(name2);
		}
	}
}
