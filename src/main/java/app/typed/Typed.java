package app.typed;

/**
 * Exposes an int type code whose meaning each implementer defines.
 */
public interface Typed {

    int getType();
}
