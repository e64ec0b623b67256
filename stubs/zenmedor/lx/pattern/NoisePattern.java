/* Engine stand-in. */
package zenmedor.lx.pattern;

/**
 * Empty in this stub, while a concrete engine pattern implements the per-frame run that draws its
 * colors.
 */
public class NoisePattern extends LXPattern {}
