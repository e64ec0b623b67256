/* Engine stand-in. */
package zenmedor.lx.pattern;

public class SoundObjectPattern extends LXPattern {}
