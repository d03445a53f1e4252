/*
 * Decides whether a resource is shown by matching the end of its path against a list of suffixes,
 * ignoring case. With op 1 only matching resources are shown; with any other op matching resources
 * are hidden.
 */
package com.yy.bimodule.resourceselector.resource.filter;

import com.yy.bimodule.resourceselector.resource.loader.LocalResource;

public final class FileTypeDisplayFilter extends DisplayFilter {

    private String[] fileType;
    private int op;

    public FileTypeDisplayFilter(@FilterTypes.FilterType int op, String... fileType) {
        this.op = op;
        this.fileType = fileType;
    }

    @Override
    public boolean display(LocalResource localResource) {
        // Matching is a plain suffix test, so "png" matches both "a.png" and "apng". With op 1, a
        // null path or an empty suffix list hides the resource; in the other mode both are shown.
        if (op == 1) {
            for (String type : fileType) {
                if (localResource.path != null && localResource.path.
                        toLowerCase().
                        endsWith(type.toLowerCase())) {
                    return true;
                }
            }
            return false;
        } else {
            for (String type : fileType) {
                if (localResource.path != null && localResource.path.
                        toLowerCase().
                        endsWith(type.toLowerCase())) {
                    return false;
                }
            }
        }
        return true;
    }
}
