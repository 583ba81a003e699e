/*
 * Finds the cheapest bit encoding of a byte array by carrying a set of candidate EncoderStates
 * through the input, one step per byte or punctuation pair. Each step expands every state into its
 * possible moves, such as latching or shifting into one of five modes, a punctuation pair code or
 * a binary-shift byte, and pruneDominated then drops dominated states. encode returns the bits of
 * the smallest final state under EncoderStateComparator.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class OptimalEncoder {

  static final String[] modeNames = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};
  static final int[][] transitionCosts = {
      {0, 327708, 327710, 327709, 656318},
      {590318, 0, 327710, 327709, 656318},
      {262158, 590300, 0, 590301, 932798},
      {327709, 327708, 656318, 0, 327710},
      {327711, 656380, 656382, 656381, 0},};
  /**
   * Code of each character 0–255 in each mode, indexed as in modeNames; 0 means the mode cannot
   * encode it.
   */
  private static final int[][] charClassTable = new int[5][256];
  static final int[][] transitionTable;

  static {
    // Letters get codes 2 to 27, e.g. 'C' - 'A' + 2 = 4; space is 1 in the first three modes.
    for (char ch : "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()) {
      charClassTable[0][ch] = ch - 'A' + 2;
    }
    charClassTable[0][' '] = 1;
    for (char ch : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
      charClassTable[1][ch] = ch - 'a' + 2;
    }
    charClassTable[1][' '] = 1;
    for (char ch : "0123456789".toCharArray()) {
      charClassTable[2][ch] = ch - '0' + 2;
    }
    charClassTable[2][' '] = 1;
    charClassTable[2][','] = 12;
    charClassTable[2]['.'] = 13;
    final int[] mixedBytes = {0, ' ', 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 27, 28, 29, 30,
        31, '@', '\\', '^', '_', '`', '|', '~', 0x7f};
    for (int i = 0; i < mixedBytes.length; i++) {
      charClassTable[3][mixedBytes[i]] = i;
    }
    final int[] puncBytes = {0, 13, 0, 0, 0, 0, '!', '\'', '#', '$', '%', '&', '\'', '(', ')', '*',
        '+', ',', '-', '.', '/', ':', ';', '<', '=', '>', '?', '[', ']', '{', '}'};
    for (int i = 0; i < puncBytes.length; i++) {
      if (puncBytes[i] > 0) {
        charClassTable[4][puncBytes[i]] = i;
      }
    }

    // Entries left at -1 mean addTransitions offers no shift between those two modes; only the
    // entries set below allow one.
    transitionTable = new int[5 + 1][5 + 1];
    for (int[] row : transitionTable) {
      Arrays.fill(row, -1);
    }
    transitionTable[0][4] =
        0;
    transitionTable[1][4] =
        0;
    transitionTable[1][0] = 28;
    transitionTable[3][4] = 0;
    transitionTable[2][4] = 0;
    transitionTable[2][0] = 15;
  }

  private final byte[] input;

  public OptimalEncoder(byte[] data) {
    this.input = data;
  }

  public BitArray encode() {
    Collection<EncoderState> states = Collections.singletonList(EncoderState.INITIAL_STATE);
    for (int i = 0; i < input.length; i++) {
      int next = (i + 1 < input.length) ? input[i + 1] : 0;
      int dualShift = 0;
      // \r\n, ', ', '. ' and ': ' get pair codes 2, 4, 3 and 5 and are consumed as one step; any
      // other byte goes through stepChars.
      switch (input[i]) {
        case '\r':
          dualShift = next == '\n' ? 2 : 0;
          break;
        case ',':
          dualShift = next == ' ' ? 4 : 0;
          break;
        case '.':
          dualShift = next == ' ' ? 3 : 0;
          break;
        case ':':
          dualShift = next == ' ' ? 5 : 0;
          break;
      }
      if (dualShift > 0) {
        states = addPunctShiftAll(states, i, dualShift);
        i++;
      } else {
        states = stepChars(states, i);
      }
    }

    return Collections.min(states, new EncoderStateComparator(this)).toBitArray(input);
  }

  private Collection<EncoderState> stepChars(Iterable<EncoderState> oldStates, int i) {
    List<EncoderState> newStates = new LinkedList<>();
    for (EncoderState oldState : oldStates) {
      addTransitions(oldState, i, newStates);
    }
    return pruneDominated(newStates);
  }

  private void addTransitions(EncoderState oldState, int i, Collection<EncoderState> newStates) {
    // Masking with 0xff turns a negative byte into an index 0–255 for the tables.
    char ch = (char) (input[i] & 0xff);
    int oldInputMode = oldState.getMode();
    int inputModeEncoding = charClassTable[oldInputMode][ch];
    boolean inputModeUnchanged = inputModeEncoding > 0;

    EncoderState dualShift = null;
    for (int newInputMode = 0; newInputMode <= 4; newInputMode++) {
      int modeEncoding = charClassTable[newInputMode][ch];
      if (modeEncoding > 0) {
        // The binary shift is closed once per state, on the first mode that can take the
        // character.
        if (dualShift == null) {
          dualShift = oldState.endBinaryShift(i);
        }

        // A latch is offered when the current mode lacks the character, stays in that mode, or
        // targets mode 2.
        if (!inputModeUnchanged
            || newInputMode == oldInputMode
            || newInputMode == 2) {
          newStates.add(dualShift.latchAndAppend(newInputMode, modeEncoding));
        }

        // Shifts are offered only when the current mode lacks the character and transitionTable
        // allows a shift to that mode.
        if (!inputModeUnchanged) {
          if (transitionTable[oldInputMode][newInputMode] >= 0) {
            newStates.add(dualShift.shiftAndAppend(newInputMode, modeEncoding));
          }
        }
      }
    }

    // Appends the byte as binary when a binary shift is already running or the current mode has no
    // code for it.
    if (oldState.getBinaryByteCount() > 0 || charClassTable[oldInputMode][ch] == 0) {
      newStates.add(oldState.addBinaryShiftChar(i));
    }
  }

  private static Collection<EncoderState> addPunctShiftAll(
      Iterable<EncoderState> oldStates,
      int i,
      int dualShift) {
    List<EncoderState> newStates = new LinkedList<>();
    for (EncoderState oldState : oldStates) {
      addPunctShiftTo(oldState, i, dualShift, newStates);
    }
    return pruneDominated(newStates);
  }

  private static void addPunctShiftTo(
      EncoderState oldState,
      int i,
      int dualShift,
      Collection<EncoderState> newStates) {
    EncoderState state = oldState.endBinaryShift(i);

    newStates.add(state.latchAndAppend(4, dualShift));

    if (oldState.getMode() != 4) {
      newStates.add(state.shiftAndAppend(4, dualShift));
    }

    // '. ' and ', ' can also go through mode 2: 16 - 3 = 13 is '.' there and 16 - 4 = 12 is ',',
    // followed by code 1 for the space.
    if (dualShift == 3 || dualShift == 4) {
      EncoderState digitState = state.latchAndAppend(2, 16 - dualShift);
      newStates.add(digitState.latchAndAppend(2, 1));
    }

    if (oldState.getBinaryByteCount() > 0) {
      newStates.add(oldState.addBinaryShiftChar(i).addBinaryShiftChar(i + 1));
    }
  }

  /**
   * Keeps only undominated states: a candidate is dropped if a kept state is better or equal, and
   * otherwise evicts kept states it beats; of two equal states the earlier stays.
   */
  private static Collection<EncoderState> pruneDominated(Iterable<EncoderState> states) {
    List<EncoderState> localStates = new LinkedList<>();
    for (EncoderState candidate : states) {
      boolean add = true;
      Iterator<EncoderState> it = localStates.iterator();
      while (it.hasNext()) {
        EncoderState state = it.next();
        if (state.isBetterThanOrEqualTo(candidate)) {
          add = false;
          break;
        } else if (candidate.isBetterThanOrEqualTo(state)) {
          it.remove();
        }
      }
      if (add) {
        localStates.add(candidate);
      }
    }
    return localStates;
  }
}
