/* Engine stand-in. */
package zenmedor.lx.midi;

import zenmedor.lx.*;
import zenmedor.lx.mixer.*;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.*;

public class LXMidiEngine extends LXComponent {

  public final BooleanParameter computerKeyboardEnabled = new BooleanParameter("Computer MIDI Keyboard", false);
  public final DiscreteParameter computerKeyboardOctave = new DiscreteParameter("Octave", 4, 0, 11).setWrappable(false);
  public final ObjectParameter<Integer> computerKeyboardVelocity =
    new ObjectParameter<>("Velocity", new Integer[] { 1, 16, 32, 48, 64, 80, 96, 112, 127 }, 96);

  public LXMidiEngine(LX lx) {
    super(lx, "MIDI");
    this.computerKeyboardVelocity.setWrappable(false);
  }

  /** To the MIDI modulators, and to each channel that passes it, its pattern and their modulators. */
  public void dispatch(LXShortMessage message) {
    dispatch(message, this.lx.engine.modulation.modulators);
    for (LXAbstractChannel channel : this.lx.engine.mixer.channels) {
      if (channel.midiFilter.filter(message)) {
        channel.midiMessage(message);
        if (channel instanceof LXChannel c && c.getActivePattern() != null) {
          dispatch(message, c.getActivePattern().getModulationEngine().modulators);
        }
      }
    }
  }

  private void dispatch(LXShortMessage message, Iterable<LXModulator> modulators) {
    for (LXModulator m : modulators) {
      if (m instanceof LXMidiListener l && message instanceof MidiNote note && m.midiFilter.filter(message)) {
        l.noteReceived(note);
      }
    }
  }
}
