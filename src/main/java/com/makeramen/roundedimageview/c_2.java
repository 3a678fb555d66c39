/*
 * Holds groups of int constants in nested final classes, each with a private constructor so none
 * can be instantiated. Class a holds twelve consecutive values, b and c_3 hold further independent
 * values, and d_2 pairs an int array with named indices into it. The d_2 array repeats the twelve
 * values of a in the same order after one leading entry, so d_2's index constants line up with a's
 * fields by position.
 */
package com.makeramen.roundedimageview;

public final class c_2 {
    /**
     * Twelve consecutive values, a through l, which reappear in order as entries 1 to 12 of d_2.a.
     */
    public static final class a {
        public static final int a = 2130903746;
        public static final int b = 2130903747;
        public static final int c = 2130903748;
        public static final int d = 2130903749;
        public static final int e = 2130903750;
        public static final int f = 2130903751;
        public static final int g = 2130903752;
        public static final int h = 2130903753;
        public static final int i = 2130903754;
        public static final int j = 2130903755;
        public static final int k = 2130903756;
        public static final int l = 2130903757;

        /**
         * Private constructor, so the class serves only as a holder for its static constants.
         */
        private a() {
        }
    }

    public static final class b {
        public static final int a = 2131230870;
        public static final int b = 2131231046;
        public static final int c = 2131231111;

        private b() {
        }
    }

    public static final class c_3 {
        public static final int a = 2131755052;
        public static final int b = 2131755165;
        public static final int c = 2131755166;
        public static final int d = 2131755167;
        public static final int e = 2131755168;
        public static final int f = 2131755169;
        public static final int g = 2131755170;
        public static final int h = 2131755171;
        public static final int i = 2131755172;
        public static final int j = 2131755173;

        private c_3() {
        }
    }

    /**
     * Bundles an int array with named positions into it, so each constant picks out one array
     * entry.
     */
    public static final class d_2 {
        /**
         * Indices into the array a below: b is 0 for the leading entry, c is 1 for the value equal
         * to c_2.a.a, and so on up to n, which is 12 for c_2.a.l.
         */
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        public static final int e = 3;
        public static final int f = 4;
        public static final int g = 5;
        public static final int h = 6;
        public static final int i = 7;
        public static final int j = 8;
        public static final int k = 9;
        public static final int l = 10;
        public static final int m = 11;
        public static final int n = 12;

        /**
         * The order is fixed by the index constants above, so inserting or reordering an entry
         * would shift every index after it.
         */
        public static final int[] a = {
                16843037,
                2130903746,
                2130903747,
                2130903748,
                2130903749,
                2130903750,
                2130903751,
                2130903752,
                2130903753,
                2130903754,
                2130903755,
                2130903756,
                2130903757
        };

        private d_2() {
        }
    }

    private c_2() {
    }
}
