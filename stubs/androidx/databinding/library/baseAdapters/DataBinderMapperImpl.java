package androidx.databinding.library.baseAdapters;

import androidx.databinding.MergedDataBinderMapper;

/**
 * Stand-in for the data binding adapters library's mapper (androidx.databinding:databinding-adapters
 * is not served by any registry here). It holds no layouts of its own.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
