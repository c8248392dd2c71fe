/*
 * Enumerates the operators allowed in dependency expressions, each tied to a regex-escaped token
 * in Name. Each token serves as a pattern for String.split in ExpressionParser and ExpressionUtil,
 * and as a key for find, so parsing and lookup use the same strings.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.expression;

public enum Operator {
    GT(Operator.Name.GT),
    GE(Operator.Name.GE),
    LT(Operator.Name.LT),
    LE(Operator.Name.LE),
    EQ(Operator.Name.EQ),
    NE(Operator.Name.NE),
    ADD(Operator.Name.ADD),
    SUBTRACT(Operator.Name.SUBTRACT),
    MULTIPLY(Operator.Name.MULTIPLY),
    DIVIDE(Operator.Name.DIVIDE),
    AND(Operator.Name.AND),
    OR(Operator.Name.OR),
    XOR(Operator.Name.XOR),
    NOT(Name.NOT)
    ;

    public interface Name {
        String GT = "\\>";
        String GE = "\\>=";
        String LT = "\\<";
        String LE = "\\<=";
        String EQ = "\\==";
        String NE = "\\!=";
        String ADD = "\\+";
        String SUBTRACT = "\\-";
        String MULTIPLY = "\\*";
        String DIVIDE = "\\/";
        String AND = "\\&";
        String OR = "\\|";
        String XOR = "\\^";
        String NOT = "\\!";

        /**
         * Order matters for splitting. Two-character tokens come before the one-character tokens
         * they start with (GE before GT, LE before LT, NE before NOT), so ">=" is not cut at ">".
         */
        String[] ALL = {GE, GT, LE, LT, EQ, NE, ADD, SUBTRACT, MULTIPLY, DIVIDE, AND, OR, XOR, NOT};
    }

    private String name;

    Operator(String name){
        this.name = name;
    }

    /**
     * Expects the escaped token from Name, so find(Name.GE) returns GE. A bare ">=" falls to
     * default and throws IllegalArgumentException.
     */
    public static Operator find(String name){
        switch (name) {
            case Name.GT: return GT;
            case Name.GE: return GE;
            case Name.LT: return LT;
            case Name.LE: return LE;
            case Name.EQ: return EQ;
            case Name.NE: return NE;
            case Name.ADD: return ADD;
            case Name.SUBTRACT: return SUBTRACT;
            case Name.MULTIPLY: return MULTIPLY;
            case Name.DIVIDE: return DIVIDE;
            case Name.AND: return AND;
            case Name.OR: return OR;
            case Name.XOR: return XOR;
            case Name.NOT: return NOT;

            default: throw new IllegalArgumentException("Unknown Op: " + name);
        }
    }

    /**
     * Pairs GT with LT, GE with LE and EQ with NE, plus ADD with SUBTRACT and MULTIPLY with
     * DIVIDE. AND, OR, XOR and NOT throw UnsupportedOperationException.
     */
    public Operator opposite() {
        switch (this.name) {
            case Name.GT: return LT;
            case Name.GE: return LE;
            case Name.LT: return GT;
            case Name.LE: return GE;
            case Name.NE: return EQ;
            case Name.EQ: return NE;
            case Name.ADD: return SUBTRACT;
            case Name.SUBTRACT: return ADD;
            case Name.MULTIPLY: return DIVIDE;
            case Name.DIVIDE: return MULTIPLY;

            default: throw new UnsupportedOperationException(this.name + " has no opposite");
        }
    }
}
