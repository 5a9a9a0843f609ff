/*
 * Builds, once at class load, a two-way table between three Priority constants and the codes 0, 1
 * and 2. A HashMap maps each Priority to its code, and a SparseArray, filled by walking that map,
 * maps each code back. When a value has no entry, toValue and fromValue throw instead of returning
 * a default.
 */
package app.priority;

import g0.StateNames;
import app.transport.Priority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Two-way mapping between {@link Priority} values and their integer codes.
 */
public abstract class PriorityMapping {
    public static final HashMap valueByPriority;
    public static final SparseArray priorityByValue;

    static {
        valueByPriority = new HashMap();
        priorityByValue = new SparseArray();
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        Iterator iterator = valueByPriority.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            // HashMap iteration order is unspecified. SparseArray.append falls back to a normal
            // insert when a key is not larger than the last one, so the finished table is the same
            // in any order.
            priorityByValue.append((Integer) valueByPriority.get(key), key);
        }
    }

    public static int toValue(Priority priority) {
        Integer value = (Integer) valueByPriority.get(priority);
        if (value == null) {
            // Only the three Priority constants entered above have codes, so any other Priority
            // ends up here.
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        } else {
            return value.intValue();
        }
    }

    public static Priority fromValue(int value) {
        Priority priority = (Priority) priorityByValue.get(value);
        if (priority == null) {
            // Any code outside 0 to 2, such as 3, ends up here.
            throw new IllegalArgumentException(StateNames.format(value, "Unknown Priority for value "));
        } else {
            return priority;
        }
    }
}
