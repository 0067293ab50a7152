/*
 * Holds one level-range rule for red packet drops earned by merging. For every level from
 * startLevel to endLevel inclusive, it gives the merge count needed and the per-level show cap.
 */
package app.redpacket.prop;

public class ComposeRule
{
    public int startLevel;
    public int endLevel;

    /**
     * Merges needed before a drop. The stored merge count must reach this number: with 20, a count
     * of 19 is refused and 20 passes.
     */
    public int composePerGenerate;
    public int maxNumEachLevel;


    public int getComposePerGenerate() {
        return composePerGenerate;
    }

    public void setComposePerGenerate(int composePerGenerate) {
        this.composePerGenerate = composePerGenerate;
    }

    public int getEndLevel() {
        return endLevel;
    }

    public void setEndLevel(int endLevel) {
        this.endLevel = endLevel;
    }

    public int getMaxNumEachLevel() {
        return maxNumEachLevel;
    }

    public void setMaxNumEachLevel(int maxNumEachLevel) {
        this.maxNumEachLevel = maxNumEachLevel;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }
}
