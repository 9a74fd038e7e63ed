/*
 * Two dispatch modes; toImmediate turns DELAYED into IMMEDIATE.
 */
package dispatch;

public enum DispatchMode {
    IMMEDIATE,
    DELAYED;

    public DispatchMode toImmediate() {
        if (this == DELAYED) {
            return IMMEDIATE;
        }
        return this;
    }
}
