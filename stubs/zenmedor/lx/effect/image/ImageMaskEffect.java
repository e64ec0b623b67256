/* Engine stand-in. */
package zenmedor.lx.effect.image;

import zenmedor.lx.effect.LXEffect;

public class ImageMaskEffect extends LXEffect {}
