/*
 * Sorts any collection exposed through Sortable in place, using a recursive quicksort around the
 * middle element's compare key. Sortable keeps the stored element separate from the key it is
 * compared by, so swaps move whole elements while comparisons see only keys. ArrayStringSortable
 * adapts an object array and compares either each element or one named declared field as a string,
 * ignoring case.
 */
package com.ralrafen.dba.gui;

import java.lang.reflect.Field;

/**
 * <p>@directory/title:</b> GUI <br>
 **/
final class QuickSorter {

    /**
     * Uses elementAt rather than the compare key, so the whole element moves, not just its key.
     */
    private static void swapElements(Sortable sortable, int index1, int index2) {
        Object object = sortable.elementAt(index1);
        sortable.setElementAt(sortable.elementAt(index2), index1);
        sortable.setElementAt(object, index2);
    }

    private static void quickSort(Sortable sortable, int lo, int hi) {
        int lo0 = lo;
        int hi0 = hi;

        if (hi > lo) {
            // The pivot is a key value read once from the middle index, so later swaps do not move
            // it. For example, lo 0 and hi 5 picks index 2.
            Object mid = sortable.elementToCompareAt((lo+hi)/2);

            while (lo0 <= hi0) {
                // lo0 skips keys ordered before the pivot and hi0 skips keys after it. The bounds
                // lo and hi keep both scans inside the range.
                while (lo0 < hi)
                    if (sortable.compareElements (mid, sortable.elementToCompareAt (lo0)) > 0)
                        lo0++;
                    else break;

                while (hi0 > lo)
                    if (sortable.compareElements (mid, sortable.elementToCompareAt (hi0)) < 0)
                        hi0--;
                    else break;


                // After a swap both cursors step past the swapped pair. The loop ends when they
                // cross, leaving [lo, hi0] and [lo0, hi] to sort recursively.
                if (lo0 <= hi0) {
                    swapElements(sortable, lo0, hi0);
                    lo0++;
                    hi0--;
                }
            }

            if (lo < hi0) quickSort(sortable, lo, hi0);
            if (lo0 < hi) quickSort(sortable, lo0, hi);
        }
    }

    public static void sort(Sortable sortable) {
        // An empty collection gives hi of -1, so quickSort does nothing.
        quickSort(sortable, 0, sortable.size()-1);        
    }




    public static interface Sortable {

        Object elementAt (int index);

        /**
         * Returns the value that compareElements receives, which may differ from the stored
         * element.
         */
        Object elementToCompareAt (int index);

        void setElementAt (Object object, int index);

        int size ();

        int compareElements (Object object1, Object object2);

    }



    public static class ArrayStringSortable implements Sortable {
        Object[] objects;
        Field objectField = null;

        public ArrayStringSortable(Object[] objects) {
            this(objects, null);
        }

        /**
         * The field is looked up on the first element's class, so objects must not be empty when a
         * field name is given. getDeclaredField only sees fields declared on that exact class. If
         * the field is missing, the stack trace is printed and the elements themselves are
         * compared.
         */
        public ArrayStringSortable(Object[] objects, String fieldName) {
            this.objects = objects;
            if (fieldName!=null) {
                try {
                    objectField = objects[0].getClass().getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }

        public Object elementAt (int index) { return objects[index]; } 

        public Object elementToCompareAt(int index) {
            try {
                return objectField!=null ? objectField.get (objects[index]) : objects[index];
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }

        public void setElementAt (Object object, int index) { objects[index] = object; } 

        public int size() { return objects.length; } 

        /**
         * Keys are cast to String, so with no field the elements themselves must be Strings.
         */
        public int compareElements (Object object1, Object object2) { return ((String)object1).compareToIgnoreCase((String)object2); } 

    }

}
