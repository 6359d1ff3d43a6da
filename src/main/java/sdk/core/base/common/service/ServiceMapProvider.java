/*
 * Implementations return a map from an interface class to a SparseArray of objects keyed by int.
 */
package sdk.core.base.common.service;

import android.util.SparseArray;

import java.util.HashMap;

/** Service implementations by the interface they serve. */
public interface ServiceMapProvider {
    HashMap<Class, SparseArray<Object>> getServices();
}
