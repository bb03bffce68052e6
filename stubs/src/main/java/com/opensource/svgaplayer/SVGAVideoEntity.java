package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's parsed animation (SVGAPlayer is not served by a registry, and no SVGA
 * decoder is at hand): an animation with a single, blank frame.
 */
public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
