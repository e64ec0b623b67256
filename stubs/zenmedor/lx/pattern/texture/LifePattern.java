/* Engine stand-in. */
package zenmedor.lx.pattern.texture;

import zenmedor.lx.pattern.LXPattern;

/**
 * Empty in this stub, while a concrete engine pattern implements the per-frame run that draws its
 * colors.
 */
public class LifePattern extends LXPattern {}
