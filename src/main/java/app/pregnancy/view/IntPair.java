/*
 * Serializable holder for two public mutable ints, start and end.
 */
package app.pregnancy.view;

import java.io.Serializable;

public final class IntPair implements Serializable {

    public int start;
    public int end;

}
