/*
 * Holds fixed integer data and no behaviour: a long run of int constants used as zero-based
 * positions, followed by int arrays of ids. A caller reads an id by indexing one of the arrays
 * with one of the constants, so a constant only means something against the array it was laid out
 * for. Nothing in the class records which constant goes with which array. The constants are
 * compile-time constants that get copied into calling code when it is compiled, while the arrays
 * are shared objects built once during class initialization and read at run time.
 */
package app.resources;

// Index constants into the attribute arrays below, and the attribute resource id arrays themselves.
public final class ResourceIds {

/**
 * Starts a run of constants ending in 0 that step up by one: A0=19, B0=20, C0=21, then D0=23, so
 * position 22 has no constant in this run. A value of 19 is in range only for an array with at
 * least 20 entries. Every constant here is a static final int with a literal value, so the
 * compiler copies it into calling code. Changing a value has no effect on callers until they are
 * recompiled as well.
 */
public static final int indexA0=19;
/**
 * Many constants share the same value; 0 alone is used by A1, A6, D1, G, G4, H1 and others. Equal
 * values do not make these constants interchangeable. Each one points at position 0 of whatever
 * array it is paired with, and different arrays hold different ids at position 0.
 */
public static final int indexA1=0;
public static final int indexA2=2;
public static final int indexA3=2;
public static final int indexA4=8;
public static final int indexA5=9;
public static final int indexA6=0;
public static final int indexA7=2;
/**
 * Begins the part of the run ending in 8 that goes A8=38 through V8=59. It continues at W8=62 and
 * picks up again with a9. Counted together with a8=12 through z8=37 further down, this is the
 * longest unbroken sequence of positions in the class.
 */
public static final int indexA8=38;
public static final int indexB0=20;
public static final int indexB1=1;
public static final int indexB2=3;
public static final int indexB3=3;
public static final int indexB4=9;
public static final int indexB5=10;
public static final int indexB6=1;
public static final int indexB7=3;
public static final int indexB8=39;
/**
 * No indexC1 exists, even though B1 and D1 do. The constants ending in 1 do not form one gapless
 * sequence, so a missing name does not mean a position was skipped in any array.
 */
public static final int indexC0=21;
public static final int indexC2=4;
public static final int indexC3=4;
public static final int indexC4=10;
public static final int indexC5=11;
public static final int indexC6=2;
public static final int indexC7=4;
public static final int indexC8=40;
/**
 * Jumps from C0=21 to 23. An array used with this run must hold at least 24 entries, or reading
 * position 23 throws ArrayIndexOutOfBoundsException.
 */
public static final int indexD0=23;
public static final int indexD1=0;
public static final int indexD2=5;
public static final int indexD3=5;
public static final int indexD5=12;
public static final int indexD6=3;
public static final int indexD7=5;
public static final int indexD8=41;
public static final int indexE1=1;
public static final int indexE2=6;
public static final int indexE3=6;
public static final int indexE5=13;
public static final int indexE6=4;
public static final int indexE7=6;
public static final int indexE8=42;
public static final int indexF1=2;
public static final int indexF2=7;
public static final int indexF3=7;
public static final int indexF6=5;
public static final int indexF7=7;
public static final int indexF8=43;
/**
 * Starts a run of constants named by one letter that counts up by one from G=0 to R=11. A separate
 * run starts again at T=1, so indexG and indexT point at different positions even though they sit
 * in the same naming pattern.
 */
public static final int indexG=0;
/**
 * At 28, this is the largest index that fits a 29-entry array such as idLista, whose valid
 * positions are 0 to 28. In any array with 28 or fewer entries it lands past the end and throws.
 */
public static final int indexG2=28;
public static final int indexG3=8;
public static final int indexG4=0;
public static final int indexG6=6;
public static final int indexG7=8;
public static final int indexG8=44;
public static final int indexH=1;
public static final int indexH1=0;
public static final int indexH2=29;
public static final int indexH3=9;
public static final int indexH4=1;
public static final int indexH6=7;
public static final int indexH7=9;
public static final int indexH8=45;
public static final int indexI=2;
public static final int indexI1=1;
public static final int indexI2=30;
public static final int indexI3=10;
public static final int indexI6=8;
public static final int indexI7=10;
public static final int indexI8=46;
public static final int indexJ=3;
public static final int indexJ0=0;
public static final int indexJ1=2;
public static final int indexJ2=31;
public static final int indexJ3=11;
public static final int indexJ4=0;
public static final int indexJ6=9;
/**
 * Moves from I7=10 to J7=12, and later from J7=12 to K7=14, so positions 11 and 13 have no
 * constant in this run.
 */
public static final int indexJ7=12;
public static final int indexJ8=47;
public static final int indexK=4;
public static final int indexK0=1;
public static final int indexK1=3;
public static final int indexK2=32;
public static final int indexK3=12;
public static final int indexK4=1;
public static final int indexK7=14;
public static final int indexK8=48;
public static final int indexL=5;
public static final int indexL0=3;
public static final int indexL1=4;
/**
 * Moves from K2=32 straight to L2=35, leaving 33 and 34 without a constant. An array reached
 * through this index needs at least 36 entries.
 */
public static final int indexL2=35;
public static final int indexL3=13;
public static final int indexL8=49;
public static final int indexM=6;
public static final int indexM0=4;
public static final int indexM1=5;
public static final int indexM2=36;
public static final int indexM3=14;
/**
 * Starts another run ending in 7 at 0, separate from the A7 to L7 run above. M7 and O7 are both 0,
 * and the run then goes P7=1 up to Z7=11.
 */
public static final int indexM7=0;
public static final int indexM8=50;
public static final int indexN=7;
public static final int indexN0=5;
public static final int indexN1=6;
public static final int indexN3=15;
public static final int indexN4=0;
public static final int indexN5=0;
public static final int indexN8=51;
public static final int indexO=8;
public static final int indexO0=6;
public static final int indexO1=7;
public static final int indexO2=0;
public static final int indexO3=16;
public static final int indexO4=1;
public static final int indexO7=0;
public static final int indexO8=52;
public static final int indexP=9;
public static final int indexP0=7;
public static final int indexP1=8;
/**
 * Moves from O3=16 to P3=19, leaving 17 and 18 without a constant. Q3=20 and R3=21 follow, so the
 * highest position in this run is 21, which needs a 22-entry array.
 */
public static final int indexP3=19;
public static final int indexP4=2;
public static final int indexP7=1;
public static final int indexP8=53;
public static final int indexQ=10;
public static final int indexQ0=8;
public static final int indexQ1=9;
public static final int indexQ3=20;
public static final int indexQ7=2;
public static final int indexQ8=54;
public static final int indexR=11;
public static final int indexR0=9;
public static final int indexR1=10;
public static final int indexR3=21;
public static final int indexR4=0;
public static final int indexR7=3;
public static final int indexR8=55;
public static final int indexS0=10;
public static final int indexS1=11;
public static final int indexS4=1;
public static final int indexS6=0;
public static final int indexS7=4;
public static final int indexS8=56;
/**
 * Restarts the single-letter sequence at 1 rather than 0. T=1 through Z=7 therefore overlap the
 * values of H through N, and any array with at least 8 entries accepts all of them.
 */
public static final int indexT=1;
public static final int indexT0=11;
public static final int indexT1=12;
public static final int indexT2=0;
public static final int indexT3=0;
public static final int indexT4=2;
public static final int indexT5=0;
public static final int indexT6=1;
public static final int indexT7=5;
public static final int indexT8=57;
public static final int indexU=2;
public static final int indexU0=12;
public static final int indexU1=13;
public static final int indexU2=1;
public static final int indexU3=1;
public static final int indexU6=2;
public static final int indexU7=6;
public static final int indexU8=58;
public static final int indexV=3;
public static final int indexV0=13;
public static final int indexV1=14;
public static final int indexV2=2;
public static final int indexV3=2;
public static final int indexV7=7;
public static final int indexV8=59;
public static final int indexW=4;
public static final int indexW0=14;
public static final int indexW1=15;
public static final int indexW3=3;
public static final int indexW4=0;
public static final int indexW6=0;
public static final int indexW7=8;
/**
 * Moves from V8=59 to W8=62, so 60 and 61 have no constant. From here the run needs arrays of at
 * least 63 entries.
 */
public static final int indexW8=62;
public static final int indexX=5;
public static final int indexX0=15;
public static final int indexX1=16;
public static final int indexX4=1;
public static final int indexX5=0;
public static final int indexX6=1;
public static final int indexX7=9;
public static final int indexX8=63;
public static final int indexY=6;
public static final int indexY0=16;
public static final int indexY1=17;
public static final int indexY3=1;
public static final int indexY4=2;
public static final int indexY5=1;
public static final int indexY6=2;
public static final int indexY7=10;
public static final int indexY8=64;
public static final int indexZ=7;
public static final int indexZ0=17;
/**
 * Has the same value as indexa1 (18). These are the only neighbours in the run ending in 1 that
 * repeat a value; after them the run resumes at b1=19.
 */
public static final int indexZ1=18;
public static final int indexZ3=2;
public static final int indexZ4=3;
public static final int indexZ5=2;
public static final int indexZ6=3;
public static final int indexZ7=11;
public static final int indexZ8=65;
/**
 * Starts a run of lower-case names ending in 0 at 8. It continues d0=0, e0=1 and so on, while a0
 * stands by itself.
 */
public static final int indexa0=8;
public static final int indexa1=18;
public static final int indexa2=19;
public static final int indexa4=3;
public static final int indexa5=4;
public static final int indexa6=3;
public static final int indexa7=4;
public static final int indexa8=12;
/**
 * Takes the sequence past Z8=65: a9=66 up to f9=71. An index of 71 needs an array of at least 72
 * entries, and only idListE (127), idListk2 (124), idListn2 (122), idListl2 (115), idListh3 (76)
 * and idListN7 (72) are that long. Used with any other array, these indexes throw.
 */
public static final int indexa9=66;
public static final int indexb1=19;
public static final int indexb2=20;
public static final int indexb4=4;
public static final int indexb6=4;
public static final int indexb7=5;
public static final int indexb8=13;
public static final int indexb9=67;
public static final int indexc1=20;
public static final int indexc2=21;
public static final int indexc4=6;
public static final int indexc6=5;
public static final int indexc7=6;
public static final int indexc8=14;
public static final int indexc9=68;
public static final int indexd0=0;
public static final int indexd1=21;
public static final int indexd2=22;
public static final int indexd4=7;
public static final int indexd6=6;
public static final int indexd7=7;
public static final int indexd8=15;
public static final int indexd9=69;
public static final int indexe0=1;
public static final int indexe1=22;
public static final int indexe2=23;
public static final int indexe4=8;
public static final int indexe6=7;
public static final int indexe7=8;
public static final int indexe8=16;
public static final int indexe9=70;
public static final int indexf0=2;
public static final int indexf1=23;
public static final int indexf4=9;
public static final int indexf6=8;
public static final int indexf7=9;
public static final int indexf8=17;
public static final int indexf9=71;
public static final int indexg1=24;
public static final int indexg2=0;
public static final int indexg6=9;
public static final int indexg7=10;
public static final int indexg8=18;
public static final int indexh0=0;
public static final int indexh1=25;
public static final int indexh2=1;
public static final int indexh4=0;
public static final int indexh7=11;
public static final int indexh8=19;
/**
 * Starts a short run ending in 9 at 0 (h9=0, i9=1, j9=2). It shares the suffix with a9 to f9 but
 * does not continue their values of 66 to 71.
 */
public static final int indexh9=0;
public static final int indexi0=1;
public static final int indexi1=26;
public static final int indexi4=1;
public static final int indexi6=0;
public static final int indexi7=12;
public static final int indexi8=20;
public static final int indexi9=1;
public static final int indexj0=2;
public static final int indexj1=27;
public static final int indexj4=2;
public static final int indexj6=1;
public static final int indexj7=13;
public static final int indexj8=21;
public static final int indexj9=2;
public static final int indexk0=3;
public static final int indexk1=28;
public static final int indexk4=3;
public static final int indexk6=2;
public static final int indexk7=14;
public static final int indexk8=22;
public static final int indexl=0;
public static final int indexl0=4;
public static final int indexl1=29;
public static final int indexl3=0;
public static final int indexl4=4;
public static final int indexl5=0;
public static final int indexl6=3;
public static final int indexl7=15;
public static final int indexl8=23;
public static final int indexm=1;
public static final int indexm0=5;
public static final int indexm1=30;
public static final int indexm3=1;
public static final int indexm4=5;
public static final int indexm5=1;
public static final int indexm6=4;
public static final int indexm7=16;
public static final int indexm8=24;
public static final int indexn=2;
public static final int indexn0=6;
public static final int indexn1=31;
public static final int indexn4=6;
public static final int indexn5=2;
public static final int indexn6=5;
public static final int indexn7=17;
public static final int indexn8=25;
public static final int indexo=3;
public static final int indexo0=7;
public static final int indexo1=32;
public static final int indexo4=7;
public static final int indexo5=3;
public static final int indexo6=6;
public static final int indexo7=18;
public static final int indexo8=26;
public static final int indexp=4;
public static final int indexp0=8;
public static final int indexp1=33;
public static final int indexp4=8;
public static final int indexp5=4;
public static final int indexp6=9;
public static final int indexp7=19;
public static final int indexp8=27;
public static final int indexq=5;
public static final int indexq0=9;
public static final int indexq1=34;
public static final int indexq4=9;
public static final int indexq6=10;
public static final int indexq7=20;
public static final int indexq8=28;
public static final int indexr=6;
public static final int indexr0=10;
public static final int indexr1=35;
public static final int indexr3=0;
public static final int indexr5=0;
public static final int indexr7=21;
public static final int indexr8=29;
public static final int indexs=7;
public static final int indexs0=11;
public static final int indexs1=36;
public static final int indexs3=1;
public static final int indexs5=1;
public static final int indexs6=2;
public static final int indexs7=22;
public static final int indexs8=30;
public static final int indext=8;
public static final int indext0=12;
public static final int indext1=37;
public static final int indext3=2;
public static final int indext4=0;
public static final int indext5=2;
public static final int indext6=3;
public static final int indext7=23;
public static final int indext8=31;
public static final int indexu0=13;
/**
 * Moves from t1=37 to u1=39, so 38 has no constant in this run. The run then goes on to w1=41, the
 * highest value ending in 1.
 */
public static final int indexu1=39;
public static final int indexu3=3;
public static final int indexu4=1;
public static final int indexu5=3;
public static final int indexu6=4;
public static final int indexu7=24;
public static final int indexu8=32;
public static final int indexv0=14;
public static final int indexv1=40;
public static final int indexv2=0;
public static final int indexv3=4;
public static final int indexv4=2;
public static final int indexv5=4;
public static final int indexv6=5;
public static final int indexv7=25;
public static final int indexv8=33;
public static final int indexw=0;
public static final int indexw0=15;
public static final int indexw1=41;
public static final int indexw2=1;
public static final int indexw3=5;
public static final int indexw4=3;
public static final int indexw5=5;
public static final int indexw6=6;
public static final int indexw7=26;
public static final int indexw8=34;
/**
 * indexx=1 follows indexw=0 and goes up to indexy=2, a three-step run that starts fresh instead of
 * carrying on from indext=8.
 */
public static final int indexx=1;
public static final int indexx0=16;
public static final int indexx4=4;
public static final int indexx5=6;
public static final int indexx8=35;
public static final int indexy=2;
public static final int indexy0=17;
public static final int indexy2=0;
public static final int indexy3=0;
public static final int indexy4=6;
public static final int indexy5=7;
public static final int indexy7=0;
public static final int indexy8=36;
public static final int indexz0=18;
public static final int indexz2=1;
public static final int indexz3=1;
public static final int indexz4=7;
public static final int indexz5=8;
public static final int indexz7=1;
/**
 * At 37, this is the last declared constant. The run ending in 8 picks up again at the top of the
 * class with indexA8=38, so the declaration order is not the order of the values.
 */
public static final int indexz8=37;


/**
 * Has 29 entries, so valid positions run from 0 to 28. Its values rise from start to end, so each
 * id appears at most once here. 0x7f040211 sits at position 12 here but at position 0 in idLists2,
 * which shows that a position valid for one array does not carry over to another.
 */
public static final int[] idLista = {
0x7f040056,
0x7f04005d,
0x7f04005e,
0x7f04016e,
0x7f04016f,
0x7f040170,
0x7f040171,
0x7f040172,
0x7f040173,
0x7f0401c4,
0x7f0401e8,
0x7f0401ea,
0x7f040211,
0x7f0402b2,
0x7f0402ba,
0x7f0402c1,
0x7f0402c2,
0x7f0402c6,
0x7f0402e6,
0x7f040305,
0x7f040393,
0x7f0404d7,
0x7f040515,
0x7f04051e,
0x7f04051f,
0x7f0405d6,
0x7f0405da,
0x7f04066d,
0x7f04067b
};

/**
 * Has a single entry, so only index 0 is valid. The same value is also the first entry of
 * idListp2, idListj3 and idListG5.
 */
public static final int[] idListb = {
0x10100b3
};

public static final int[] idListc = {
0x101013f
};

/**
 * An empty array: its length is 0 and any index throws ArrayIndexOutOfBoundsException. It is still
 * a non-null array, so reading its length and looping over it both work.
 */
public static final int[] idListd = {

};

/**
 * Has 6 entries, and five of them also appear in idLista. The shared ids sit at other positions
 * here; for example, 0x7f04067b is position 5 here but position 28 in idLista.
 */
public static final int[] idListe = {
0x7f040056,
0x7f04005d,
0x7f04011a,
0x7f0402b2,
0x7f0405da,
0x7f04067b
};

public static final int[] idListf = {
0x7f040235,
0x7f0402ef
};

/**
 * Has 8 entries, valid positions 0 to 7. The one id in the smaller range comes first, followed by
 * ids in rising order.
 */
public static final int[] idListg = {
0x10100f2,
0x7f0400a8,
0x7f0400ab,
0x7f040386,
0x7f040387,
0x7f0404cd,
0x7f040592,
0x7f0405a3
};

/**
 * Holds the same six values, in the same order, as idListM6. They are still two separate array
 * objects, so a write to one is not seen in the other, and comparing them with == gives false.
 */
public static final int[] idListh = {
0x101011c,
0x1010194,
0x1010195,
0x1010196,
0x101030c,
0x101030d
};

/**
 * Has 2 entries. 0x1010199 is at position 1 here, at position 0 in idListj, and is the only entry
 * in idListN6.
 */
public static final int[] idListi = {
0x10100d0,
0x1010199
};

public static final int[] idListj = {
0x1010199,
0x1010449,
0x101044a,
0x101044b
};

public static final int[] idListk = {
0x10100d4,
0x101048f,
0x1010540,
0x7f040211,
0x7f040237,
0x7f040377,
0x7f040378,
0x7f040379,
0x7f0405ca
};

public static final int[] idListu = {
0x7f0405c1,
0x7f0405c2,
0x7f0405c6,
0x7f0405c7
};

public static final int[] idListv = {
0x7f040370,
0x7f040371,
0x7f040372
};

/**
 * Also empty, like idListd. Reading it at any index throws, so code that uses it must go by its
 * length.
 */
public static final int[] idListz = {

};

public static final int[] idListA = {
0x1010119,
0x7f0405b5,
0x7f04066a,
0x7f04066b
};

public static final int[] idListB = {
0x1010142,
0x7f040666,
0x7f040667,
0x7f040668
};

/**
 * All seven entries come from the smaller range of ids, none from the 0x7f04 range. The first
 * entry, 0x1010034, also opens idListD, idListI0, idListQ4, idListU5, idListV5, idListg9 and
 * idListl9.
 */
public static final int[] idListC = {
0x1010034,
0x101016d,
0x101016e,
0x101016f,
0x1010170,
0x1010392,
0x1010393
};

/**
 * Has 22 entries, valid positions 0 to 21. The single id from the smaller range is followed by 21
 * larger ids in rising order.
 */
public static final int[] idListD = {
0x1010034,
0x7f04004c,
0x7f04004d,
0x7f04004e,
0x7f04004f,
0x7f040050,
0x7f0401f9,
0x7f0401fa,
0x7f0401fb,
0x7f0401fc,
0x7f0401fe,
0x7f0401ff,
0x7f040200,
0x7f040201,
0x7f040215,
0x7f04026f,
0x7f040293,
0x7f04029d,
0x7f040324,
0x7f04037f,
0x7f040611,
0x7f040648
};

/**
 * The largest array here, with 127 entries and valid positions 0 to 126. Its values rise strictly
 * from 0x1010057 to 0x7f0406d9, so no id repeats within it. That is why it can be paired with
 * indexes as high as f9=71.
 */
public static final int[] idListE = {
0x1010057,
0x10100ae,
0x7f040005,
0x7f040006,
0x7f040007,
0x7f040008,
0x7f040009,
0x7f04000a,
0x7f04000b,
0x7f04000c,
0x7f04000d,
0x7f04000e,
0x7f04000f,
0x7f040010,
0x7f040011,
0x7f040013,
0x7f040014,
0x7f040015,
0x7f040016,
0x7f040017,
0x7f040018,
0x7f040019,
0x7f04001a,
0x7f04001b,
0x7f04001c,
0x7f04001d,
0x7f04001e,
0x7f04001f,
0x7f040020,
0x7f040021,
0x7f040022,
0x7f040023,
0x7f040024,
0x7f040025,
0x7f04002d,
0x7f040030,
0x7f040031,
0x7f040032,
0x7f040033,
0x7f04004a,
0x7f04008b,
0x7f0400a0,
0x7f0400a1,
0x7f0400a2,
0x7f0400a3,
0x7f0400a4,
0x7f0400ad,
0x7f0400ae,
0x7f0400e2,
0x7f0400ee,
0x7f040127,
0x7f040129,
0x7f04012a,
0x7f04012c,
0x7f04012d,
0x7f04012e,
0x7f04012f,
0x7f040142,
0x7f040144,
0x7f040150,
0x7f04017d,
0x7f0401e2,
0x7f0401e3,
0x7f0401e4,
0x7f0401ec,
0x7f0401f2,
0x7f040205,
0x7f040206,
0x7f04020e,
0x7f04020f,
0x7f040210,
0x7f0402c1,
0x7f0402da,
0x7f040382,
0x7f040383,
0x7f040384,
0x7f040385,
0x7f040388,
0x7f040389,
0x7f04038a,
0x7f04038b,
0x7f04038c,
0x7f04038d,
0x7f04038e,
0x7f04038f,
0x7f040390,
0x7f0404f9,
0x7f0404fa,
0x7f0404fb,
0x7f040514,
0x7f040516,
0x7f04052d,
0x7f040530,
0x7f040531,
0x7f040532,
0x7f040556,
0x7f04055b,
0x7f04055f,
0x7f040560,
0x7f0405ad,
0x7f0405ae,
0x7f0405e9,
0x7f040628,
0x7f04062a,
0x7f04062b,
0x7f04062c,
0x7f04062e,
0x7f04062f,
0x7f040630,
0x7f040631,
0x7f04063c,
0x7f04063d,
0x7f040682,
0x7f040683,
0x7f040686,
0x7f040687,
0x7f0406c2,
0x7f0406d0,
0x7f0406d1,
0x7f0406d2,
0x7f0406d3,
0x7f0406d4,
0x7f0406d5,
0x7f0406d6,
0x7f0406d7,
0x7f0406d8,
0x7f0406d9
};

/**
 * Has 12 entries, all in the 0x7f04 range, valid positions 0 to 11.
 */
public static final int[] idListF = {
0x7f040057,
0x7f040062,
0x7f040063,
0x7f040065,
0x7f040066,
0x7f040067,
0x7f0402c3,
0x7f0402c4,
0x7f0403f3,
0x7f0404df,
0x7f0406c0,
0x7f0406c1
};

public static final int[] idListS = {
0x1010139,
0x7f0402b7,
0x7f0402e7,
0x7f04048e,
0x7f04058b,
0x7f04058d,
0x7f040690,
0x7f040693,
0x7f040698
};

public static final int[] idListb0 = {
0x7f04002e,
0x7f04005f,
0x7f040211,
0x7f04024a,
0x7f04024b,
0x7f04024c,
0x7f04024d,
0x7f04024e,
0x7f04024f,
0x7f040250,
0x7f0402bb,
0x7f040442,
0x7f0404d6,
0x7f0404f2,
0x7f0404f4,
0x7f0404f5,
0x7f04053e
};

public static final int[] idListc0 = {
0x1010140,
0x7f040163,
0x7f0402ff
};

/**
 * Has 24 entries. It shares its first three values, in the same order, with idListr6, so positions
 * 0 to 2 pick the same ids in both arrays; from position 3 on the two differ.
 */
public static final int[] idListg0 = {
0x101011f,
0x1010120,
0x1010440,
0x7f04005f,
0x7f04007c,
0x7f04007d,
0x7f04007e,
0x7f04007f,
0x7f040080,
0x7f040082,
0x7f040083,
0x7f040084,
0x7f040085,
0x7f0402a7,
0x7f0403af,
0x7f0403b0,
0x7f0403b1,
0x7f0404f2,
0x7f0404f4,
0x7f0404f5,
0x7f0404f8,
0x7f04057e,
0x7f040586,
0x7f04058a
};

public static final int[] idListE0 = {
0x7f040034
};

public static final int[] idListF0 = {
0x7f04052c,
0x7f040589
};

public static final int[] idListG0 = {
0x101013f,
0x1010140,
0x7f0400c5,
0x7f0400c6,
0x7f0400c7,
0x7f0400c9,
0x7f0400ca,
0x7f0400cb,
0x7f040174,
0x7f040175,
0x7f040177,
0x7f040178,
0x7f04017a
};

public static final int[] idListH0 = {
0x1010108,
0x7f0400df,
0x7f0400e0,
0x7f0400e1
};

/**
 * Has 42 entries, valid positions 0 to 41. The seven ids from the smaller range fill positions 0
 * to 6, and the 0x7f04 ids start at position 7.
 */
public static final int[] idListI0 = {
0x1010034,
0x1010095,
0x1010098,
0x10100ab,
0x101011f,
0x101014f,
0x10101e5,
0x7f0400e6,
0x7f0400e7,
0x7f0400eb,
0x7f0400ec,
0x7f0400ef,
0x7f0400f0,
0x7f0400f1,
0x7f0400f3,
0x7f0400f4,
0x7f0400f5,
0x7f0400f6,
0x7f0400f7,
0x7f0400f8,
0x7f0400f9,
0x7f0400fe,
0x7f0400ff,
0x7f040100,
0x7f040102,
0x7f040113,
0x7f040114,
0x7f040115,
0x7f040116,
0x7f040117,
0x7f040118,
0x7f040119,
0x7f040223,
0x7f0402b8,
0x7f0402c7,
0x7f0402cb,
0x7f040540,
0x7f04057e,
0x7f040586,
0x7f04058f,
0x7f04063e,
0x7f04064d
};

public static final int[] idListx1 = {
0x7f0400e5,
0x7f0400fa,
0x7f0400fb,
0x7f0400fc,
0x7f040566,
0x7f0405a4,
0x7f0405a5
};

public static final int[] idListy1 = {
0x7f0402e8,
0x7f0402ea,
0x7f0402eb
};

public static final int[] idListz1 = {
0x7f04010f,
0x7f040112
};

public static final int[] idListC1 = {
0x7f040110,
0x7f0403df,
0x7f040567
};

/**
 * Has 24 entries, all in the 0x7f04 range. It includes 0x7f04066d, which also appears in idLista
 * and idListk9 at other positions.
 */
public static final int[] idListG1 = {
0x7f04011e,
0x7f04011f,
0x7f040120,
0x7f04017b,
0x7f040239,
0x7f04023a,
0x7f04023b,
0x7f04023c,
0x7f04023d,
0x7f04023e,
0x7f04023f,
0x7f040240,
0x7f040248,
0x7f04029f,
0x7f0403f7,
0x7f040550,
0x7f040552,
0x7f0405cb,
0x7f04066d,
0x7f04066f,
0x7f040670,
0x7f040677,
0x7f04067a,
0x7f040681
};

public static final int[] idListf2 = {
0x7f040332,
0x7f040333
};

public static final int[] idListi2 = {
0x10101a5,
0x101031f,
0x1010647,
0x7f040035,
0x7f04031b
};

public static final int[] idListj2 = {
0x1010107,
0x7f0400a5,
0x7f0400af,
0x7f0400b0
};

/**
 * Has 124 entries and mostly overlaps idListl2, idListn2 and idListh3. The long run from
 * 0x7f040334 to 0x7f040361 is complete here, but idListn2 drops 0x7f040346 and 0x7f04035d, and
 * idListh3 drops 0x7f040356. After such a gap, the same id sits one position earlier in the
 * shorter array, so a position taken from one array must not be used with the others.
 */
public static final int[] idListk2 = {
0x10100c4,
0x10100d0,
0x10100dc,
0x10100f4,
0x10100f5,
0x10100f7,
0x10100f8,
0x10100f9,
0x10100fa,
0x101011f,
0x1010120,
0x101013f,
0x1010140,
0x101031f,
0x1010320,
0x1010321,
0x1010322,
0x1010323,
0x1010324,
0x1010325,
0x1010326,
0x1010327,
0x1010328,
0x10103b5,
0x10103b6,
0x10103fa,
0x1010440,
0x7f04003c,
0x7f04003f,
0x7f040077,
0x7f040078,
0x7f040079,
0x7f0400de,
0x7f040168,
0x7f040169,
0x7f0401f8,
0x7f04027f,
0x7f040280,
0x7f040281,
0x7f040282,
0x7f040283,
0x7f040284,
0x7f040285,
0x7f040286,
0x7f040287,
0x7f040288,
0x7f040289,
0x7f04028a,
0x7f04028b,
0x7f04028d,
0x7f04028e,
0x7f04028f,
0x7f040290,
0x7f040291,
0x7f0402ac,
0x7f040334,
0x7f040335,
0x7f040336,
0x7f040337,
0x7f040338,
0x7f040339,
0x7f04033a,
0x7f04033b,
0x7f04033c,
0x7f04033d,
0x7f04033e,
0x7f04033f,
0x7f040340,
0x7f040341,
0x7f040342,
0x7f040343,
0x7f040344,
0x7f040345,
0x7f040346,
0x7f040347,
0x7f040348,
0x7f040349,
0x7f04034a,
0x7f04034b,
0x7f04034c,
0x7f04034d,
0x7f04034e,
0x7f04034f,
0x7f040350,
0x7f040351,
0x7f040352,
0x7f040353,
0x7f040354,
0x7f040355,
0x7f040356,
0x7f040357,
0x7f040358,
0x7f040359,
0x7f04035a,
0x7f04035b,
0x7f04035c,
0x7f04035d,
0x7f04035e,
0x7f04035f,
0x7f040360,
0x7f040361,
0x7f040363,
0x7f040364,
0x7f040365,
0x7f040366,
0x7f040367,
0x7f040368,
0x7f040369,
0x7f04036a,
0x7f04036b,
0x7f04036e,
0x7f040373,
0x7f0404c7,
0x7f0404c8,
0x7f040501,
0x7f040509,
0x7f04050e,
0x7f040527,
0x7f040528,
0x7f040529,
0x7f04069b,
0x7f04069d,
0x7f04069f,
0x7f0406c7
};

/**
 * Has 115 entries, valid positions 0 to 114. It adds several framework-range ids that idListk2
 * lacks and omits others that idListk2 has, so even its first ids line up differently: 0x10100dc
 * is position 2 in idListk2 but position 6 here.
 */
public static final int[] idListl2 = {
0x10100c4,
0x10100d5,
0x10100d6,
0x10100d7,
0x10100d8,
0x10100d9,
0x10100dc,
0x10100f4,
0x10100f5,
0x10100f6,
0x10100f7,
0x10100f8,
0x10100f9,
0x10100fa,
0x101011f,
0x1010120,
0x101013f,
0x1010140,
0x10103b3,
0x10103b4,
0x10103b5,
0x10103b6,
0x1010440,
0x101053b,
0x101053c,
0x7f040077,
0x7f040078,
0x7f040079,
0x7f0400de,
0x7f040108,
0x7f040109,
0x7f04010a,
0x7f04010b,
0x7f04010c,
0x7f040165,
0x7f040168,
0x7f040169,
0x7f04027f,
0x7f040280,
0x7f040281,
0x7f040282,
0x7f040283,
0x7f040284,
0x7f040285,
0x7f040286,
0x7f040287,
0x7f040288,
0x7f040289,
0x7f04028a,
0x7f04028b,
0x7f04028d,
0x7f04028e,
0x7f04028f,
0x7f040290,
0x7f040291,
0x7f0402ac,
0x7f04032c,
0x7f040334,
0x7f040335,
0x7f040336,
0x7f040337,
0x7f040338,
0x7f040339,
0x7f04033a,
0x7f04033b,
0x7f04033c,
0x7f04033d,
0x7f04033e,
0x7f04033f,
0x7f040340,
0x7f040341,
0x7f040342,
0x7f040343,
0x7f040344,
0x7f040345,
0x7f040346,
0x7f040347,
0x7f040348,
0x7f040349,
0x7f04034a,
0x7f04034b,
0x7f04034c,
0x7f04034d,
0x7f04034e,
0x7f04034f,
0x7f040350,
0x7f040351,
0x7f040352,
0x7f040353,
0x7f040354,
0x7f040355,
0x7f040356,
0x7f040357,
0x7f040358,
0x7f040359,
0x7f04035a,
0x7f04035b,
0x7f04035c,
0x7f04035d,
0x7f04035e,
0x7f04035f,
0x7f040360,
0x7f040361,
0x7f040363,
0x7f040364,
0x7f040365,
0x7f040366,
0x7f040367,
0x7f040368,
0x7f040369,
0x7f04036a,
0x7f04036b,
0x7f04036e,
0x7f04036f,
0x7f040373
};

public static final int[] idListm2 = {
0x7f04016c,
0x7f04050d
};

/**
 * Has 122 entries. It skips 0x7f040346 and 0x7f04035d from the run that idListk2 holds in full.
 * For example, 0x7f040347 comes straight after 0x7f040345 here, one position earlier than in
 * idListk2.
 */
public static final int[] idListn2 = {
0x10100c4,
0x10100d0,
0x10100dc,
0x10100f4,
0x10100f5,
0x10100f7,
0x10100f8,
0x10100f9,
0x10100fa,
0x101011f,
0x1010120,
0x101013f,
0x1010140,
0x10101b5,
0x10101b6,
0x101031f,
0x1010320,
0x1010321,
0x1010322,
0x1010323,
0x1010324,
0x1010325,
0x1010326,
0x1010327,
0x1010328,
0x10103b5,
0x10103b6,
0x10103fa,
0x1010440,
0x7f04003c,
0x7f04003f,
0x7f040077,
0x7f040078,
0x7f040079,
0x7f0400de,
0x7f040164,
0x7f040168,
0x7f040169,
0x7f0401db,
0x7f0401f8,
0x7f04027f,
0x7f040280,
0x7f040281,
0x7f040282,
0x7f040283,
0x7f040284,
0x7f040285,
0x7f040286,
0x7f040287,
0x7f040288,
0x7f040289,
0x7f04028a,
0x7f04028b,
0x7f04028d,
0x7f04028e,
0x7f04028f,
0x7f040290,
0x7f040291,
0x7f0402ac,
0x7f040334,
0x7f040335,
0x7f040336,
0x7f040337,
0x7f040338,
0x7f040339,
0x7f04033a,
0x7f04033b,
0x7f04033c,
0x7f04033d,
0x7f04033e,
0x7f04033f,
0x7f040340,
0x7f040341,
0x7f040342,
0x7f040343,
0x7f040344,
0x7f040345,
0x7f040347,
0x7f040348,
0x7f040349,
0x7f04034a,
0x7f04034b,
0x7f04034c,
0x7f04034d,
0x7f04034e,
0x7f04034f,
0x7f040350,
0x7f040351,
0x7f040352,
0x7f040353,
0x7f040354,
0x7f040355,
0x7f040356,
0x7f040357,
0x7f040358,
0x7f040359,
0x7f04035a,
0x7f04035b,
0x7f04035c,
0x7f04035e,
0x7f04035f,
0x7f040360,
0x7f040361,
0x7f040363,
0x7f040364,
0x7f040365,
0x7f040366,
0x7f040367,
0x7f040368,
0x7f040369,
0x7f04036a,
0x7f04036b,
0x7f04036e,
0x7f040373,
0x7f0404c7,
0x7f0404c8,
0x7f040501,
0x7f040509,
0x7f04050e,
0x7f040529,
0x7f04069d,
0x7f04069f
};

public static final int[] idListo2 = {
0x7f04031a,
0x7f0405c9
};

public static final int[] idListp2 = {
0x10100b3,
0x7f04032f,
0x7f040330,
0x7f040331,
0x7f040362,
0x7f04036c,
0x7f04036d
};

public static final int[] idListq2 = {
0x7f040048,
0x7f0401be,
0x7f0401bf,
0x7f0401c0,
0x7f0401c1,
0x7f0401c2,
0x7f0401c3,
0x7f0401c5,
0x7f0401c6,
0x7f0401c7,
0x7f04048c
};

public static final int[] idListr2 = {
0x7f040046,
0x7f040047,
0x7f040076,
0x7f040126,
0x7f0401fd,
0x7f0402a5,
0x7f0405ac,
0x7f040657
};

/**
 * Holds the single value 0x7f040211, so only index 0 is valid. In idLista the same id is at
 * position 12, and in idListt2 at position 1.
 */
public static final int[] idLists2 = {
0x7f040211
};

public static final int[] idListt2 = {
0x7f04011d,
0x7f040211,
0x7f040241,
0x7f040242,
0x7f0402b8,
0x7f04058f,
0x7f04059c
};

public static final int[] idListu2 = {
0x7f04007a,
0x7f04007b
};

/**
 * Has 37 entries, valid positions 0 to 36. The block from 0x7f040253 to 0x7f040267 is contiguous
 * here, but 0x7f040252 is absent, so the block starts straight after 0x7f040251.
 */
public static final int[] idListx2 = {
0x101000e,
0x7f04005f,
0x7f040060,
0x7f04008a,
0x7f040211,
0x7f040223,
0x7f040251,
0x7f040253,
0x7f040254,
0x7f040255,
0x7f040256,
0x7f040257,
0x7f040258,
0x7f040259,
0x7f04025a,
0x7f04025b,
0x7f04025c,
0x7f04025d,
0x7f04025e,
0x7f04025f,
0x7f040260,
0x7f040261,
0x7f040262,
0x7f040263,
0x7f040264,
0x7f040265,
0x7f040266,
0x7f040267,
0x7f0402b8,
0x7f0402c5,
0x7f0403f6,
0x7f04051c,
0x7f040540,
0x7f04057e,
0x7f040586,
0x7f04058f,
0x7f0406b5
};

public static final int[] idListN2 = {
0x7f04007a
};

public static final int[] idListP2 = {
0x7f040310,
0x7f040380
};

public static final int[] idListQ2 = {
0x7f040294,
0x7f040295,
0x7f040296,
0x7f040297,
0x7f040298,
0x7f040299,
0x7f04029a
};

public static final int[] idListR2 = {
0x1010532,
0x1010533,
0x101053f,
0x101056f,
0x1010570,
0x7f040292,
0x7f04029b,
0x7f04029d,
0x7f04029e,
0x7f0406a8
};

public static final int[] idListS2 = {
0x1010109,
0x1010200,
0x7f0402a1
};

/**
 * Has 3 entries. idListX2 holds the same ids except 0x10100d0, so 0x10100d1 is at position 2 here
 * but at position 1 there.
 */
public static final int[] idListW2 = {
0x1010003,
0x10100d0,
0x10100d1
};

public static final int[] idListX2 = {
0x1010003,
0x10100d1
};

public static final int[] idListY2 = {
0x101019d,
0x101019e,
0x10101a1,
0x10101a2,
0x10101a3,
0x10101a4,
0x1010201,
0x101020b,
0x1010510,
0x1010511,
0x1010512,
0x1010513
};

public static final int[] idListZ2 = {
0x10101a5,
0x1010514
};

public static final int[] idLista3 = {
0x7f040037,
0x7f040087,
0x7f04009f,
0x7f04017c,
0x7f0401b3,
0x7f0402db,
0x7f0402dc,
0x7f0402dd,
0x7f0402de,
0x7f0404f0,
0x7f040543,
0x7f040544,
0x7f040548,
0x7f0406c9
};

public static final int[] idListb3 = {
0x7f0403af,
0x7f0403b0,
0x7f0403b1,
0x7f0404f2,
0x7f0404f4,
0x7f0404f5,
0x7f0404f8
};

public static final int[] idListc3 = {
0x101031f,
0x1010320,
0x1010321,
0x1010322,
0x1010323,
0x1010324,
0x1010325,
0x1010326,
0x1010327,
0x1010328,
0x10103fa,
0x1010440,
0x7f0401bd,
0x7f0402a4,
0x7f0404c7,
0x7f0404c9,
0x7f04069b,
0x7f04069d,
0x7f04069f
};

/**
 * Has 21 entries and shares its first sixteen values with idListf3, in the same order. The last
 * five differ by one step: this array ends with 0x7f0406cb through 0x7f0406cf, while idListf3 ends
 * with 0x7f0406ca through 0x7f0406ce.
 */
public static final int[] idListd3 = {
0x101031f,
0x1010322,
0x1010323,
0x1010324,
0x1010325,
0x1010326,
0x1010327,
0x1010328,
0x10103fa,
0x1010440,
0x7f0401bd,
0x7f0402a4,
0x7f0404c7,
0x7f0404c9,
0x7f04069d,
0x7f04069f,
0x7f0406cb,
0x7f0406cc,
0x7f0406cd,
0x7f0406ce,
0x7f0406cf
};

public static final int[] idListe3 = {
0x7f0401bd,
0x7f0401f8,
0x7f0402a4,
0x7f040318,
0x7f0404c9,
0x7f040501,
0x7f040503,
0x7f040504,
0x7f040505,
0x7f040506,
0x7f0405a6,
0x7f04069d
};

public static final int[] idListf3 = {
0x101031f,
0x1010322,
0x1010323,
0x1010324,
0x1010325,
0x1010326,
0x1010327,
0x1010328,
0x10103fa,
0x1010440,
0x7f0401bd,
0x7f0402a4,
0x7f0404c7,
0x7f0404c9,
0x7f04069d,
0x7f04069f,
0x7f0406ca,
0x7f0406cb,
0x7f0406cc,
0x7f0406cd,
0x7f0406ce
};

public static final int[] idListg3 = {
0x7f0402a4,
0x7f0404c9,
0x7f0404ca,
0x7f0404cb,
0x7f0404e1,
0x7f0404e3,
0x7f0404e4,
0x7f0406a4,
0x7f0406a5,
0x7f0406a6,
0x7f0406c4,
0x7f0406c5,
0x7f0406c6
};

/**
 * Has 76 entries, valid positions 0 to 75. It is long enough for the indexes up to f9=71, but it
 * omits 0x7f040356, so its later positions do not match idListk2.
 */
public static final int[] idListh3 = {
0x10100c4,
0x10100f4,
0x10100f5,
0x10100f7,
0x10100f8,
0x10100f9,
0x10100fa,
0x10103b5,
0x10103b6,
0x7f040077,
0x7f040078,
0x7f040079,
0x7f0400de,
0x7f040168,
0x7f040169,
0x7f0402ac,
0x7f040334,
0x7f040335,
0x7f040336,
0x7f040337,
0x7f040338,
0x7f040339,
0x7f04033a,
0x7f04033b,
0x7f04033c,
0x7f04033d,
0x7f04033e,
0x7f04033f,
0x7f040340,
0x7f040341,
0x7f040342,
0x7f040343,
0x7f040344,
0x7f040345,
0x7f040346,
0x7f040347,
0x7f040348,
0x7f040349,
0x7f04034a,
0x7f04034b,
0x7f04034c,
0x7f04034d,
0x7f04034e,
0x7f04034f,
0x7f040350,
0x7f040351,
0x7f040352,
0x7f040353,
0x7f040354,
0x7f040355,
0x7f040357,
0x7f040358,
0x7f040359,
0x7f04035a,
0x7f04035b,
0x7f04035c,
0x7f04035d,
0x7f04035e,
0x7f04035f,
0x7f040360,
0x7f040361,
0x7f040363,
0x7f040364,
0x7f040365,
0x7f040366,
0x7f040367,
0x7f040368,
0x7f040369,
0x7f04036a,
0x7f04036b,
0x7f04036e,
0x7f040373,
0x7f0403f5,
0x7f0403f9,
0x7f04048d,
0x7f040491
};

public static final int[] idListi3 = {
0x10100af,
0x10100c4,
0x1010126,
0x1010127,
0x1010128,
0x7f0401ea,
0x7f0401f0,
0x7f040440,
0x7f04058e
};

public static final int[] idListj3 = {
0x10100b3,
0x10100f4,
0x10100f5,
0x1010181
};

public static final int[] idListk3 = {
0x7f0402e5,
0x7f0402e9
};

public static final int[] idListn3 = {
0x10102ac,
0x10102ad
};

public static final int[] idListo3 = {
0x7f040058,
0x7f040059,
0x7f04005a,
0x7f04005b
};

public static final int[] idListp3 = {
0x7f0403c3,
0x7f0403c4,
0x7f0403c5,
0x7f0403c6,
0x7f0403c7,
0x7f0403c8
};

public static final int[] idListq3 = {
0x1010220,
0x101048c,
0x7f04059f,
0x7f0405a0,
0x7f0405a1,
0x7f0405a2
};

public static final int[] idListx3 = {
0x10100d4,
0x10101b7,
0x10101b8,
0x10101b9,
0x10101ba,
0x10101e5,
0x7f04005f,
0x7f040060,
0x7f040185,
0x7f040211,
0x7f0402c6,
0x7f0402c8,
0x7f0402c9,
0x7f0402ca,
0x7f0402cc,
0x7f0402cd,
0x7f040540,
0x7f04057e,
0x7f040586,
0x7f0405ce,
0x7f0405cf,
0x7f04067f
};

public static final int[] idListS3 = {
0x101000e,
0x7f0400e4,
0x7f040566,
0x7f0405a5
};

public static final int[] idListX3 = {
0x101020d,
0x7f0401cf,
0x7f0401d0,
0x7f0401d1,
0x7f0401d2,
0x7f0404dc,
0x7f04052f,
0x7f0406db,
0x7f0406dc,
0x7f0406dd
};

public static final int[] idListg4 = {
0x10101b7,
0x10101b8,
0x10101b9,
0x10101ba,
0x7f0402fd,
0x7f040309,
0x7f04030a,
0x7f040311,
0x7f040312,
0x7f040316
};

public static final int[] idListr4 = {
0x10101e5,
0x7f0400c8,
0x7f0400e6,
0x7f0400e8,
0x7f0400e9,
0x7f0400ea,
0x7f0400eb,
0x7f040540,
0x7f04057e,
0x7f040586,
0x7f0405c3,
0x7f0405ce,
0x7f0405cf
};

public static final int[] idLists4 = {
0x1010107,
0x7f0400a5,
0x7f0400a7,
0x7f0400a9,
0x7f0400aa,
0x7f0400af,
0x7f0400da,
0x7f0400ed,
0x7f040226,
0x7f04022d,
0x7f0406b7
};

public static final int[] idListD4 = {
0x7f0405c4,
0x7f0405c5
};

public static final int[] idListE4 = {
0x7f0401eb,
0x7f0401ed,
0x7f0401ee,
0x7f0401f1,
0x7f040325
};

public static final int[] idListF4 = {
0x7f0400af,
0x7f0406b7
};

public static final int[] idListI4 = {
0x7f04057e,
0x7f040586
};

public static final int[] idListL4 = {
0x7f04065a,
0x7f04065b,
0x7f04065c,
0x7f040694,
0x7f040695,
0x7f040696
};

public static final int[] idListM4 = {
0x10104b6,
0x101057f,
0x7f04037f
};

public static final int[] idListQ4 = {
0x1010034,
0x101057f,
0x7f04037f
};

public static final int[] idListU4 = {
0x7f040111,
0x7f040319
};

public static final int[] idListV4 = {
0x7f040394,
0x7f040396,
0x7f0404d6,
0x7f0405d7,
0x7f04066e
};

/**
 * Has 6 entries, and five of them also appear in idListc5. There, the extra id 0x1010002 comes
 * first, so the shared ids start one position later.
 */
public static final int[] idListb5 = {
0x101000e,
0x10100d0,
0x1010194,
0x10101de,
0x10101df,
0x10101e0
};

public static final int[] idListc5 = {
0x1010002,
0x101000e,
0x10100d0,
0x1010106,
0x1010194,
0x10101de,
0x10101df,
0x10101e1,
0x10101e2,
0x10101e3,
0x10101e4,
0x10101e5,
0x101026f,
0x7f040012,
0x7f040026,
0x7f040028,
0x7f040036,
0x7f04016d,
0x7f0402cc,
0x7f0402cd,
0x7f0404e0,
0x7f04058c,
0x7f040689
};

public static final int[] idListd5 = {
0x10100ae,
0x101012c,
0x101012d,
0x101012e,
0x101012f,
0x1010130,
0x1010131,
0x7f04051a,
0x7f0405d0
};

public static final int[] idListe5 = {
0x7f040498,
0x7f040499,
0x7f04049a,
0x7f04049b,
0x7f04049c,
0x7f04049d
};

public static final int[] idListf5 = {
0x7f04003c,
0x7f04003f,
0x7f0401f8,
0x7f0404c6,
0x7f0404c8,
0x7f040501,
0x7f040527,
0x7f040528,
0x7f040529,
0x7f04069d
};

public static final int[] idListg5 = {
0x7f0404e2,
0x7f0404e5
};

public static final int[] idListh5 = {
0x7f040043,
0x7f0401bb,
0x7f04032c,
0x7f04049f,
0x7f0404c7,
0x7f040590
};

public static final int[] idListi5 = {
0x7f0401d3,
0x7f04032d
};

public static final int[] idListj5 = {
0x7f04060d,
0x7f04060e,
0x7f04060f
};

public static final int[] idListk5 = {
0x1010155,
0x1010159,
0x10101a5,
0x7f0403ae,
0x7f04057e
};

public static final int[] idListq5 = {
0x7f04005f,
0x7f040211,
0x7f0402fb,
0x7f0402fc,
0x7f040301,
0x7f040302,
0x7f040306,
0x7f040307,
0x7f040308,
0x7f040314,
0x7f040315,
0x7f040316,
0x7f04031e,
0x7f040441
};

public static final int[] idListF5 = {
0x7f0402af,
0x7f040304,
0x7f040443,
0x7f0404f2,
0x7f0404f8
};

/**
 * Has 35 entries. Its first value, 0x10100b3, is also the only entry in idListb.
 */
public static final int[] idListG5 = {
0x10100b3,
0x10100d4,
0x10100dd,
0x101011f,
0x7f04008d,
0x7f0401ed,
0x7f0401ee,
0x7f040203,
0x7f040211,
0x7f0402af,
0x7f0402fc,
0x7f0402fe,
0x7f040300,
0x7f040301,
0x7f040302,
0x7f040303,
0x7f040308,
0x7f040309,
0x7f04030a,
0x7f04030b,
0x7f04030c,
0x7f04030d,
0x7f04030e,
0x7f04030f,
0x7f040313,
0x7f040316,
0x7f040317,
0x7f040441,
0x7f04057e,
0x7f040586,
0x7f0405d1,
0x7f0405d2,
0x7f0405d3,
0x7f0405d4,
0x7f04068a
};

public static final int[] idListH5 = {
0x7f04010e,
0x7f04060b
};

public static final int[] idListI5 = {
0x7f040049,
0x7f0401f5,
0x7f0401f6,
0x7f0401f7,
0x7f04037e,
0x7f0403f0,
0x7f0403f8,
0x7f0404cc,
0x7f0404da,
0x7f0404e7,
0x7f040542,
0x7f0405b0,
0x7f0405b1,
0x7f0405b2,
0x7f0405b3,
0x7f0405b4,
0x7f04068c,
0x7f04068d,
0x7f04068e
};

public static final int[] idListJ5 = {
0x1010176,
0x10102c9,
0x7f0404ef
};

public static final int[] idListK5 = {
0x7f0405c0
};

public static final int[] idListL5 = {
0x10100dc,
0x101031f,
0x7f040356,
0x7f0404c7,
0x7f0406c7
};

public static final int[] idListM5 = {
0x7f0403df
};

public static final int[] idListO5 = {
0x7f04048f,
0x7f0406b9
};

public static final int[] idListP5 = {
0x7f0404f1,
0x7f0404f7
};

public static final int[] idListQ5 = {
0x10100c4,
0x10100eb,
0x10100f1,
0x7f040268,
0x7f040269,
0x7f04026a,
0x7f04026b,
0x7f04026c,
0x7f04032e,
0x7f04053f,
0x7f0405ab,
0x7f0405b6
};

public static final int[] idListR5 = {
0x7f0402f0
};

public static final int[] idListS5 = {
0x7f040081
};

public static final int[] idListU5 = {
0x1010034,
0x101014f,
0x1010150,
0x7f0401d4,
0x7f0401d7,
0x7f040211,
0x7f0402a0,
0x7f0402b9,
0x7f0404d6,
0x7f0405ce,
0x7f0405cf,
0x7f04066c
};

/**
 * Has 27 entries, valid positions 0 to 26. Its first three values match idListU5 only at positions
 * 0 and 2, not at position 1, so nearby positions in the two arrays do not line up.
 */
public static final int[] idListV5 = {
0x1010034,
0x10100da,
0x101011f,
0x101014f,
0x1010150,
0x1010220,
0x1010264,
0x7f04003d,
0x7f04003e,
0x7f04004b,
0x7f040113,
0x7f040162,
0x7f0401d6,
0x7f0402a8,
0x7f0402af,
0x7f0402b9,
0x7f0402d2,
0x7f04032b,
0x7f04052a,
0x7f04052b,
0x7f040553,
0x7f040554,
0x7f040555,
0x7f0405d5,
0x7f0405e0,
0x7f0406b6,
0x7f0406c8
};

public static final int[] idListW5 = {
0x7f040180,
0x7f040181,
0x7f040182,
0x7f040183,
0x7f040184,
0x7f040186,
0x7f040187,
0x7f040188,
0x7f040189,
0x7f04018a
};

public static final int[] idListh6 = {
0x7f040174,
0x7f040175,
0x7f040176,
0x7f040177,
0x7f040178,
0x7f040179,
0x7f04017a,
0x7f04057e,
0x7f040586,
0x7f0405ce,
0x7f0405cf
};

public static final int[] idListr6 = {
0x101011f,
0x1010120,
0x1010440,
0x7f04005f,
0x7f04007c,
0x7f04017f,
0x7f04057e,
0x7f040586
};

public static final int[] idListx6 = {
0x101000e,
0x1010024,
0x1010146,
0x10102de,
0x10102df,
0x7f0402ad,
0x7f0402ae,
0x7f04031c,
0x7f04031d,
0x7f040490,
0x7f040658,
0x7f040659,
0x7f04065d,
0x7f04065e,
0x7f04065f,
0x7f040663,
0x7f040664,
0x7f040665,
0x7f040669,
0x7f040690,
0x7f040691,
0x7f040692,
0x7f040697
};

public static final int[] idListy6 = {
0x7f0405a8,
0x7f0405a9,
0x7f0405aa
};

public static final int[] idListz6 = {
0x101011f,
0x7f040027,
0x7f040040,
0x7f04005c,
0x7f04005f,
0x7f040060,
0x7f040211,
0x7f0403f1,
0x7f04057e,
0x7f040586
};

public static final int[] idListK6 = {
0x10100b2,
0x1010176,
0x101017b,
0x1010262,
0x7f040515
};

public static final int[] idListL6 = {
0x10100d0,
0x7f04016a
};

/**
 * Duplicates idListh value for value. Both arrays are public and mutable, so a write through
 * either one is seen by every reader of that array but not by readers of the other.
 */
public static final int[] idListM6 = {
0x101011c,
0x1010194,
0x1010195,
0x1010196,
0x101030c,
0x101030d
};

public static final int[] idListN6 = {
0x1010199
};

public static final int[] idListO6 = {
0x7f0401d8
};

public static final int[] idListP6 = {
0x1010124,
0x1010125,
0x1010142,
0x7f040591,
0x7f0405af,
0x7f0405e7,
0x7f0405e8,
0x7f0405ea,
0x7f040660,
0x7f040661,
0x7f040662,
0x7f04068f,
0x7f040699,
0x7f04069a
};

public static final int[] idListQ6 = {
0x7f0406b7
};

public static final int[] idListR6 = {
0x1010002,
0x10100f2,
0x101014f
};

/**
 * Has 27 entries from a mostly contiguous block, but 0x7f0405fa, 0x7f040604 and 0x7f040607 are
 * absent. Each gap moves later ids one position earlier than a count from 0x7f0405ed would
 * suggest; for example, 0x7f0405fb is at position 13, not 14.
 */
public static final int[] idListV6 = {
0x7f0405ed,
0x7f0405ee,
0x7f0405ef,
0x7f0405f0,
0x7f0405f1,
0x7f0405f2,
0x7f0405f3,
0x7f0405f4,
0x7f0405f5,
0x7f0405f6,
0x7f0405f7,
0x7f0405f8,
0x7f0405f9,
0x7f0405fb,
0x7f0405fc,
0x7f0405fd,
0x7f0405fe,
0x7f0405ff,
0x7f040600,
0x7f040601,
0x7f040602,
0x7f040603,
0x7f040605,
0x7f040606,
0x7f040608,
0x7f040609,
0x7f04060a
};

public static final int[] idListx7 = {
0x1010095,
0x1010096,
0x1010097,
0x1010098,
0x101009a,
0x101009b,
0x1010161,
0x1010162,
0x1010163,
0x1010164,
0x10103ac,
0x1010585,
0x7f040293,
0x7f04029d,
0x7f040611,
0x7f040648
};

public static final int[] idListL7 = {
0x7f040643
};

/**
 * Has 72 entries, so its highest valid position is 71, which is exactly the largest index
 * constant, f9. One more constant above 71 would fall outside this array.
 */
public static final int[] idListN7 = {
0x101000e,
0x101009a,
0x101011f,
0x101013f,
0x1010150,
0x1010157,
0x101015a,
0x7f040092,
0x7f040093,
0x7f040094,
0x7f040095,
0x7f040096,
0x7f040097,
0x7f040098,
0x7f040099,
0x7f04009a,
0x7f04009b,
0x7f04009c,
0x7f04018c,
0x7f04018d,
0x7f04018e,
0x7f04018f,
0x7f040190,
0x7f040191,
0x7f040219,
0x7f04021a,
0x7f04021b,
0x7f04021c,
0x7f04021d,
0x7f04021e,
0x7f04021f,
0x7f040220,
0x7f040227,
0x7f040228,
0x7f040229,
0x7f04022a,
0x7f04022b,
0x7f04022c,
0x7f04022e,
0x7f04022f,
0x7f040238,
0x7f0402b3,
0x7f0402b4,
0x7f0402b5,
0x7f0402b6,
0x7f0402bd,
0x7f0402be,
0x7f0402bf,
0x7f0402c0,
0x7f0404fc,
0x7f0404fd,
0x7f0404fe,
0x7f0404ff,
0x7f040500,
0x7f04050a,
0x7f04050b,
0x7f04050c,
0x7f040517,
0x7f040518,
0x7f040519,
0x7f04057e,
0x7f040586,
0x7f0405b9,
0x7f0405ba,
0x7f0405bb,
0x7f0405bc,
0x7f0405bd,
0x7f0405be,
0x7f0405bf,
0x7f0405dd,
0x7f0405de,
0x7f0405df
};

public static final int[] idListg9 = {
0x1010034,
0x7f040221,
0x7f040222
};

/**
 * Has 30 entries and shares several ids with idLista, such as 0x7f04016e through 0x7f040173. Those
 * are at positions 5 to 10 here but at positions 3 to 8 in idLista.
 */
public static final int[] idListk9 = {
0x10100af,
0x1010140,
0x7f0400a6,
0x7f04011b,
0x7f04011c,
0x7f04016e,
0x7f04016f,
0x7f040170,
0x7f040171,
0x7f040172,
0x7f040173,
0x7f040393,
0x7f040395,
0x7f0403f2,
0x7f040441,
0x7f0404d4,
0x7f0404d5,
0x7f040515,
0x7f0405d6,
0x7f0405d8,
0x7f0405d9,
0x7f04066d,
0x7f040671,
0x7f040672,
0x7f040673,
0x7f040674,
0x7f040675,
0x7f040676,
0x7f040678,
0x7f040679
};

public static final int[] idListl9 = {
0x1010034,
0x1010098,
0x10100d5,
0x10100f6,
0x101013f,
0x1010140,
0x101014f,
0x7f04005f
};

public static final int[] idListm9 = {
0x1010320,
0x1010321,
0x1010322,
0x1010323,
0x1010324,
0x1010325,
0x1010326,
0x1010327,
0x1010328,
0x10103fa,
0x1010440,
0x7f04069b
};

public static final int[] idListn9 = {
0x10100d0,
0x7f040051,
0x7f040166,
0x7f040167,
0x7f040209,
0x7f04032d,
0x7f0404c4,
0x7f040501,
0x7f0405b7,
0x7f04069c,
0x7f04069e
};

public static final int[] idListo9 = {
0x7f04016a,
0x7f04053a,
0x7f04053b,
0x7f04053c,
0x7f04053d
};

public static final int[] idListp9 = {
0x1010000,
0x10100da,
0x7f0404f3,
0x7f0404f6,
0x7f040656
};

public static final int[] idListq9 = {
0x10100d4,
0x7f04005f,
0x7f040060
};

public static final int[] idListr9 = {
0x10100c4
};

/**
 * The last array, with 3 entries and valid positions 0 to 2. Like every array here it is a public
 * static final reference, which fixes the reference but leaves its elements writable by any code.
 */
public static final int[] idLists9 = {
0x10100d0,
0x10100f2,
0x10100f3
};

}
