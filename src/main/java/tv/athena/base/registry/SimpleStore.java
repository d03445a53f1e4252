/*
 * Implements Providers and holds a private list of Tag items, starting empty.
 */
package tv.athena.base.registry;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;

/**
 * Component repository
 */
@Metadata
public final class SimpleStore implements Providers {

    private final List<Tag> items = new ArrayList<>();

}
