/*
 * Uses the default controls for SoundObject, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.audio.LXAudioEngine;

public class UISoundObject implements UIModulatorControls<LXAudioEngine.SoundObject> {}
