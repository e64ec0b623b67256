/* Engine stand-in. */
package zenmedor.lx.effect;

public class SoundObjectEffect extends LXEffect {}
