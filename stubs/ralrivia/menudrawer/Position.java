package ralrivia.menudrawer;

/**
 * Relocated copy of the menu drawer library's side of the menu (no served build).
 */
public enum Position {
    LEFT, RIGHT
}
