package mobile.visuals.hypnotic.mandala.utilities;

import java.util.Random;

@SuppressWarnings("unused")
public class RandomLibrary {
    static public int Intervall(Random quelle, int min, int max) {
        // If max equals min, modul is (-1)/2, which is 0 in integer division. The next line then
        // throws ArithmeticException.
        int modul = (min - (max + 1)) / 2;
        int divisor = Integer.MAX_VALUE / modul;
        // -(quotient + modul) runs from 0 to max - min; adding min shifts it into the interval.
        return min - (quelle.nextInt() / divisor + modul);
    }
}
