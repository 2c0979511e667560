package com.jetbrains.dotTrace;

public class DynamicCallLinker {
  private static final Object[] encryptedStrings;

  private static final String[] decodedStrings;

  // Decodes the cached string whose index is packed into the key, then returns that index.
  private static int deobfuscateString(long obfuscated, long invKey) {
    long key = obfuscated ^ (invKey << 48 | invKey);
    int index = (int) (key >>> 46);

    if (decodedStrings[index] != null) {
      return index;
    }

    Object maybeStr = encryptedStrings[index];
    if (!(maybeStr instanceof String)) {
      return index;
    }

    int pivot = (int) (key >>> 42 & 0x3F);
    int offset = switch (pivot) {
      case 0 -> 48;
      case 1 -> 60;
      case 2 -> 16;
      case 3 -> 12;
      case 4 -> 58;
      case 5 -> 54;
      case 6 -> 49;
      case 7 -> 28;
      case 8 -> 52;
      case 9 -> 20;
      case 10 -> 41;
      case 11 -> 21;
      case 12 -> 42;
      case 13 -> 62;
      case 14 -> 44;
      case 15 -> 39;
      case 16 -> 45;
      case 17 -> 2;
      case 18 -> 27;
      case 19 -> 5;
      case 20 -> 26;
      case 21 -> 17;
      case 22 -> 32;
      case 23 -> 4;
      case 24 -> 22;
      case 25 -> 61;
      case 26 -> 7;
      case 27 -> 8;
      case 28 -> 33;
      case 29 -> 59;
      case 30 -> 31;
      case 31 -> 13;
      case 32 -> 14;
      case 33 -> 40;
      case 34 -> 3;
      case 35 -> 47;
      case 36 -> 15;
      case 37 -> 24;
      case 38 -> 30;
      case 39 -> 10;
      case 40 -> 34;
      case 41 -> 18;
      case 42 -> 25;
      case 43 -> 35;
      case 44 -> 37;
      case 45 -> 57;
      case 46 -> 38;
      case 47 -> 23;
      case 48 -> 6;
      case 49 -> 43;
      case 50 -> 29;
      case 51 -> 36;
      case 52 -> 1;
      case 53 -> 53;
      case 54 -> 50;
      case 55 -> 63;
      case 56 -> 19;
      case 57 -> 11;
      case 58 -> 55;
      case 59 -> 51;
      case 60 -> 0;
      case 61 -> 9;
      case 62 -> 56;
      default -> 46;
    };

    int[] keys = new int[6];

    for (int i = 0; i < keys.length; i++) {
      int char_key = (int) (key >>> (5 - i) * 7 & 0x7F) - offset;
      if (char_key < 0) {
        char_key += 0x80;
      }
      keys[i] = char_key;
    }

    char[] chars = ((String) maybeStr).toCharArray();

    for (int j = 0; j < chars.length; j++) {
      int char_key = keys[j % keys.length];
      if (char_key == 0) {
        break;
      }
      chars[j] ^= char_key;
    }

    decodedStrings[index] = new String(chars);
    return index;
  }
}
