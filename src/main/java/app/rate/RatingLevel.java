/*
 * Three rating levels whose values 0, 1 and 2 follow declaration order.
 */
package app.rate;

public enum RatingLevel {
    BAD(0),
    GOOD(1),
    EXCELLENT(2);

    private int value;

    RatingLevel(int value) {
        this.value = value;
    }

    /**
     * 获取该星级枚举的数值
     * @return 数值
     */
    public int getValue() {
        return value;
    }
}
