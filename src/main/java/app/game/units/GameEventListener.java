package app.game.units;

/** Callback for container events. */
public interface GameEventListener {

    /** A stone of the given grade was placed on the board. */
    void onStonePlaced(int grade);

    /** No empty cell is left on the board. */
    void onBoardFull();

    /** Score changed. */
    void onCoinsChanged(int totalScore);

    /**
     * Fired by refreshUnits.
     */
    void onNoMoreSpace();

    /**
     * Fired after every swap while a layout is attached.
     */
    void onUnitsSwapped();

    /**
     * Fired by notifyProductionTick.
     */
    void onProductionTick();

    /** All grades (1/2/3/4/5) present in the board simultaneously. */
    void onAllGradesPresent();

    /** Reports the grade of a stone. */
    void onGradeReached(int grade);

    /** A stone with the given grade and speed was removed from the board. */
    void onStoneRemoved(int grade, double speed);

    /**
     * A merge finished at {@code mergeIndex}, producing a stone of
     * {@code grade} with the given speed.
     */
    void onMergeCompleted(int mergeIndex,
                          int energyGained, double income, int grade, double speed);
}
