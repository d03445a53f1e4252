/*
 * Final holder of empty static nested classes, one per resource kind such as drawables, strings
 * and layouts; none of them declares any members.
 */
package com.dalvitix.muslim.base;

public final class ResourceTypes {

    public static final class Drawables {
    }

    public static final class Mipmaps {
    }

    public static final class Strings {
    }

    public static final class Animations {
    }

    public static final class Dimens {
    }

    public static final class Colors {
    }

    public static final class Layouts {
    }

    public static final class Styleables {
    }

}
