package com.zaltavia.frame.common;

import androidx.databinding.MergedDataBinderMapper;

/** The data-binding mapper the build generates for this module: it has no binding layouts. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
