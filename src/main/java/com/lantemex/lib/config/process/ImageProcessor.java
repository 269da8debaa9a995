package com.lantemex.lib.config.process;

/**
 * Changes a bitmap before it is shown; the configuration holds one but nothing sets it.
 */
public interface ImageProcessor {
}
