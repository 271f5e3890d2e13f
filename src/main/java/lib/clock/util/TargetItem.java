package lib.clock.util;

/**
 * One daily target of the clock-in picker; only its name is shown and saved.
 */
public class TargetItem
{
    /**
     * The only field; it is shown in the row and saved.
     */
    public String name;

    public TargetItem(String name)
    {
        this.name = name;
    }
}
