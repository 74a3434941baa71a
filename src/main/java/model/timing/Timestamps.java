/*
 * Plain holder of five long values, each zero until assigned, with no behaviour.
 */
package model.timing;

public final class Timestamps {
    public long firstValue;
    public long fourthValue;
    public long secondValue;
    public long thirdValue;
    public long fifthValue;
}
