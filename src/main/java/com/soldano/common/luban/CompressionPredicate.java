package com.soldano.common.luban;

/**
 * 判断某个路径的图片是否需要压缩，返回 false 时原样输出。
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
