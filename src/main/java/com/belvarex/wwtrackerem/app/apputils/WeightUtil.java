/*
 * Converts weights between kilos, pounds and stones, with pounds as the common step. It also
 * rounds values to one decimal using half-even rounding, and formats stone weights as "N st M lb"
 * with the locale's decimal separator. Conversions involving stones pass through the pounds
 * conversions, so all three factors meet in convertToPounds and the two divisions by its
 * constants.
 */
package com.belvarex.wwtrackerem.app.apputils;

import com.belvarex.wwtrackerem.app.MizarApp;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class WeightUtil {
    public enum WeightType {
        KILOS,
        POUNDS,
        STONES;
    }

    public static final short POUNDS_PER_STONE = 14;
    /**
     * Pounds in one kilo; multiplying converts kilos to pounds, and dividing converts pounds to
     * kilos.
     */
    public static final double POUNDS_PER_KILO = 2.2046226d;

    public static final int DECIMAL_DIGITS = 1;

    public static double convertToKilos(double inWeight, WeightType inType) {
        switch (inType) {
            case POUNDS:
                return inWeight / POUNDS_PER_KILO;
            case STONES:
                // Goes through pounds, e.g. 1 st becomes 14 lb, and 14 / 2.2046226 is about 6.35
                // kg.
                return convertToKilos(convertToPounds(inWeight, inType), WeightType.POUNDS);
            case KILOS:
                return inWeight;
        }

        // The switch covers all three constants, so this line exists only because the compiler
        // needs a final statement.
        throw new EnumConstantNotPresentException(inType.getDeclaringClass(), inType.name());
    }

    public static double convertToPounds(double inWeight, WeightType inType) {
        switch (inType) {
            case KILOS:
                return inWeight * POUNDS_PER_KILO;
            case POUNDS:
                return inWeight;
            case STONES:
                return inWeight * POUNDS_PER_STONE;
        }

        throw new EnumConstantNotPresentException(inType.getDeclaringClass(), inType.name());
    }

    public static double convertToStones(double inWeight, WeightType inType) {
        switch (inType) {
            case KILOS:
                // Goes through pounds, e.g. 63.5 kg is about 140 lb, which is about 10 st.
                return convertToStones(convertToPounds(inWeight, inType), WeightType.POUNDS);
            case POUNDS:
                return inWeight / POUNDS_PER_STONE;
            case STONES:
                return inWeight;
        }

        throw new EnumConstantNotPresentException(inType.getDeclaringClass(), inType.name());
    }

    public static double getPoundsRemainderFromStones(double weightStones) {
        // Takes the fraction of a stone as pounds; abs keeps the result positive for negative
        // weights, e.g. -1.5 st gives -0.5, then -7, returned as 7.
        return Math.abs(convertToPounds(weightStones - (int) weightStones, WeightType.STONES));
    }

    private static String getStoneDisplayString(double weightStones, boolean multiLine, boolean stripTrailingZero) {
        // The cast truncates toward zero, so -1.5 gives -1.
        int numStones = (int) weightStones;
        double numPounds = roundWeight(getPoundsRemainderFromStones(weightStones));

        //Rounding the pounds remainder can produce 14, which is a whole stone
        if (numPounds == 14) {
            // Carries away from zero, e.g. 10.999 st gives 13.986 lb, which rounds to 14.0, so the
            // result becomes 11 st 0 lb.
            numStones += weightStones < 0 ? -1 : 1;
            numPounds = 0;
        }

        // When the whole stones are 0, the integer carries no sign, so -0.5 st is printed as "-0
        // st 7 lb" only because of this prefix.
        Character negativeSign = weightStones < 0 && numStones == 0 ? '-' : '\0';

        return negativeSign.toString() + numStones + " st" + (multiLine ? "\n" : " ") + roundWeight(numPounds, stripTrailingZero) + " lb";
    }

    public static double roundWeight(double weight) {
        return roundWeightInternal(weight).doubleValue();
    }

    public static String roundWeight(double weight, boolean stripTrailingZero) {
        BigDecimal weightVal = roundWeightInternal(weight);

        // Whole values lose their decimal, e.g. 7.0 becomes "7"; setScale(0) needs no rounding
        // mode here because the value is already whole.
        if (stripTrailingZero && weightVal.doubleValue() == weightVal.intValue()) {
            weightVal = weightVal.setScale(0);
        }
        // BigDecimal always prints '.', which is swapped for the separator LocaleUtils reports for
        // the app instance.
        return weightVal.toPlainString().replace('.', LocaleUtils.getDecimalSeparator(MizarApp.getInstance()));
    }

    private static BigDecimal roundWeightInternal(double weight) {
        // new BigDecimal(double) keeps the exact binary value, so half-even ties apply only to
        // values stored exactly, e.g. 2.25 rounds to 2.2 and 2.75 rounds to 2.8.
        return new BigDecimal(weight).setScale(DECIMAL_DIGITS, RoundingMode.HALF_EVEN);
    }
}
