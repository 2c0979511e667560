/*
 * Resolves fields and methods for invokedynamic call sites from a table of encoded constants that
 * the class initializer decodes once into 717 shared slots. bootstrap installs a target that sends
 * the first call into dispatchCall. That method takes the two long tokens at the end of the
 * argument list and has resolveField or resolveMethod turn them into a slot index and a member. It
 * then builds a method handle through the caller's Lookup and relinks the MutableCallSite, so
 * later calls go straight to that member. A slot moves from an encoded String, to decoded text in
 * typeNames, to a cached Class, Field or Method in constants, and each step checks the slot's
 * current state before acting. The static block must fill encodedStrings before fillConstantTable
 * runs, because decoded results are cached.
 */
package com.jetbrains.dotTrace;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.MutableCallSite;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Has only static members. The JVM initializes the class before its first static call, so the
 * tables below are filled before bootstrap or any resolver can read them.
 */
public class DynamicCallLinker {
  /**
   * Per-slot value read by every resolver. A slot holds an encoded String until resolveClass,
   * resolveField or resolveMethod replaces it with the Class, Field or Method it names;
   * fillConstantTable stores a primitive Class directly instead. Resolvers test the slot with
   * instanceof, so a replaced slot is never parsed again and later lookups return the cached
   * member.
   */
  private static final Object[] constants;

  private static final String[] typeNames;
    private static final String[] nameStrings;
    private static final String[] valueStrings;
    private static final Object[] cachedValues;
    /**
     * Encoded input for decodeConstant, one entry per slot; entries not assigned explicitly keep
     * the blank written by the loop below.
     */
    private static final String[] encodedStrings;
    /**
     * Cache for decodeConstant: a non-null entry is the interned result for that slot and is
     * returned without decoding again.
     */
    private static final String[] decodedConstants;

    static {
        constants = new Object[717];
        typeNames = new String[717];
        nameStrings = new String[717];
        valueStrings = new String[717];
        cachedValues = new Object[717];
        encodedStrings = new String[717];
        decodedConstants = new String[717];
        // a blank for every slot no call site reads
        for (int i = 0; i < encodedStrings.length; i++) {
            // decodeConstant reads value[0] of an entry to pick its table value, so every slot it
            // decodes needs at least one character; the blank gives each unassigned slot that
            // character.
            encodedStrings[i] = " ";
        }
        // slot 0, key l1nv92io: java.lang.String
        encodedStrings[0] = "Om\270\201\201\021\272\255}8w\230\245\200\3463";
        // slot 3, key 22wjklnl6o: java.lang.IllegalStateException
        encodedStrings[3] = "7\273\267[`J\206\306\372U\235-\277!q\214\311\217\254\251\033\035\334\022\025P\335\267\254c\277";
        // slot 4, key 2scxhcx0cg: com.jetbrains.dotTrace.run.configurations.unityAttach.UnityArgument
        encodedStrings[4] = "\234\236\361\177\224a\301\207\260\277C\324_\027\222f\316\032Q\374u\267\217Mo\373\030\277\207\226\024\030O2\020\374J\273\334]j&%A\026\377\377D\335\225 +!D\024\r\024v\277u\323\2403\362\330\360\246";
        // slot 17, key bsl8jgmhvk: com.jetbrains.dotProfiler.configurations.ApplyMapUpdatesKt
        encodedStrings[17] = "B!*\210\357\237\256X]D\376\253\350\370d\233\020\241\212\001\013\313\247Xg\354\263\031\027\307(54_<\243\243\341^\315F\345S\245x\263\243A\3400\022\235]/\203l\362\344";
        // slot 10, key 6xluj6rzsw: java.lang.Integer
        encodedStrings[10] = "\017\340\2600\200'\232ky\340\355\231\251\365\250\022\354";
        // slot 22, key fovaab2s9i: java.lang.Object
        encodedStrings[22] = "\010\244?8\342 \013n$\300\323\227k\\F\266";
        // slot 447, key 8m61w50kwwx: {UnityArgument}\\bgetCipherKey\\b{java.lang.String}\\b
        encodedStrings[447] = "\312\007\307\r\330\217\017\324|C\317\276\2342\220]\016\275\323\272q\2062+uG\250\001\310\220g\023)";
        // slot 380, key 7bslhig2spj: {UnityArgument}\\bgetCipherKey\\b{java.lang.String}\\b
        encodedStrings[380] = "\003\035EZw\2671\267\000;\277cY\355\223\262\221\222\353;\315\242Z}\263\351\313\300[z\336*\245";
        // slot 368, key 72ziltt8bwf: {UnityArgument}\\bgetCipherKey\\b{java.lang.String}\\b
        encodedStrings[368] = "\031\350\227+\334\216@h\277\017\271\362\235'\232$AW\365{\237e\341\222\300\3544\257U\200\033\215\214";
        // slot 382, key 7cpdb1jky05: {UnityArgument}\\bsetCipherKey\\b{java.lang.String}\\b{7}\\b
        encodedStrings[382] = "\037\346\376\245v\306\360q\000c\311\362v\241N\273\\=\263&\376\201J\227P\\\217\366\2452\340\313Z\323\371\302\264@\355\341\345\3642\321";
        // slot 358, key 6wank58bye1: {Integer}\\bMAX_VALUE\\b{5}
        encodedStrings[358] = "\327\226\235\312\020:\243\337\300\243%.\030k\316r\004\020H\220\005\326\346q\3260\214\022y\331\224";
        // slot 596, key bh1yq6f7187: {ApplyMapUpdatesKt}\\bunwrap\\b{IllegalStateException}\\b{IllegalStateException}\\b
        encodedStrings[596] = "\300\255\277\347 \3533e5\325J\206S\207^\177\333\345J|\257\346[\330~m\277TSu,V~O\330\316\353\267\026y";
        // slot 512, key 9v38sl33l98: {ApplyMapUpdatesKt}\\bunwrap\\b{IllegalStateException}\\b{IllegalStateException}\\b
        encodedStrings[512] = "wby\004\265\255R/)\206\204\326Y\017/t\270\276\365\225h\301\356\006\0334#e\215i$WOu\263\263U\232\361\306";
        // slot 649, key ci6dbg1heea: {ApplyMapUpdatesKt}\\bunwrap\\b{IllegalStateException}\\b{IllegalStateException}\\b
        encodedStrings[649] = "g\200\240\"\355\347\242\027\354\373_\367\331Z\344\244\242*Mv\244\307\024H\277\214l\010\007J\216B\301\255\001&\370Y\237\304";
        // slot 650, key cipmchgo9oo: {ApplyMapUpdatesKt}\\bunwrap\\b{IllegalStateException}\\b{IllegalStateException}\\b
        encodedStrings[650] = "\245i\\\"f\177\003\247|\320Y\n\311FB\032be\205<\031\263\267^\033\355\\\031\025\360\034\2667\016\313\312qg\n>";
        // Runs last in the initializer because decodeConstant reads encodedStrings and caches its
        // results in decodedConstants. Calling it before the assignments above would cache
        // decodings of the blanks, and the later assignments would never be read.
        fillConstantTable();
    }

  // Decodes the cached string whose index is packed into the key, then returns that index.
  private static int deobfuscateString(long obfuscated, long invKey) {
    // The second token is spread into both the low bits and the bits from 48 up before the XOR;
    // for example, invKey 1 gives a mask with bits 0 and 48 set. The resolvers pass 0 for
    // descriptor keys, which makes key equal to the first token.
    long key = obfuscated ^ (invKey << 48 | invKey);
    // The top 18 bits pick the slot, so a key of 3L << 46 selects slot 3. Values of 717 and above
    // exceed the tables.
    int index = (int) (key >>> 46);

    // An already decoded slot must be skipped, because the XOR below is its own inverse and a
    // second pass would turn the text back into its encoded form. The primitive slots also return
    // here, since fillConstantTable fills their typeNames entry.
    if (typeNames[index] != null) {
      return index;
    }

    Object maybeStr = constants[index];
    // Slots that already hold a Class, Field or Method, or a primitive Class, have nothing to
    // decode; the caller reads that object from constants instead.
    if (!(maybeStr instanceof String)) {
      return index;
    }

    // Bits 42 to 47 choose the offset, overlapping the two lowest index bits. For a key of 3L <<
    // 46, key >>> 42 is 48, so pivot is 48 and the switch gives an offset of 6.
    int pivot = (int) (key >>> 42 & 0x3F);
    // Each pivot from 0 to 62 has its own case and 63 falls to the default. Every offset lies
    // between 0 and 63 and is subtracted from each of the six 7-bit key fields below.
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

    // Six character keys come from the low 42 bits, seven bits each. They are used in turn for
    // characters 0 to 5, then 6 to 11, and so on.
    int[] keys = new int[6];

    for (int i = 0; i < keys.length; i++) {
      // Field i starts at bit (5 - i) * 7, so keys[0] comes from bits 35 to 41 and keys[5] from
      // bits 0 to 6. With an offset of 6, a field holding 10 gives 4, and a field holding 2 gives
      // -4, which wraps to 124.
      int charKey = (int) (key >>> (5 - i) * 7 & 0x7F) - offset;
      if (charKey < 0) {
        charKey += 0x80;
      }
      keys[i] = charKey;
    }

    char[] chars = ((String) maybeStr).toCharArray();

    for (int j = 0; j < chars.length; j++) {
      int charKey = keys[j % keys.length];
      // A key of zero ends decoding at that position, so that character and every one after it
      // keep their stored value. A field equal to the offset produces such a key.
      if (charKey == 0) {
        break;
      }
      // The keys are below 128, so only the low seven bits of each char change.
      chars[j] ^= charKey;
    }

    // The decoded text is stored while constants still holds the encoded String. resolveClass,
    // resolveField or resolveMethod later replaces that constants entry, and this typeNames entry
    // makes any repeat call return early.
    typeNames[index] = new String(chars);
    return index;
  }


    // Fills the constant table; slots that hold a primitive type also get an entry in typeNames.
    private static void fillConstantTable() {
      // decodeConstant turns the first argument into a slot. -26566 is 0xFFFF983A as an int, and
      // XOR with 0xffff983a leaves 0, so entry 0 of encodedStrings is decoded into constants[0].
      // The second argument is the key for that entry.
      constants[0] = decodeConstant(-26566, -11027);
      // -26565 XOR 0xffff983a gives 1, and -26568 gives 2, so constants[1] and constants[2] read
      // encodedStrings entries 1 and 2.
      constants[1] = decodeConstant(-26565, 15741);
      constants[2] = decodeConstant(-26568, -1197);
      constants[3] = decodeConstant(-26567, 1673);
      constants[4] = decodeConstant(-26562, -4870);
      constants[5] = Integer.TYPE;
      typeNames[5] = decodeConstant(-26561, -2916);
      constants[6] = decodeConstant(-26564, 3);
      // Same pattern as the int slot, for Void.TYPE.
      constants[7] = Void.TYPE;
      typeNames[7] = decodeConstant(-26563, 30010);
      constants[8] = decodeConstant(-26574, 32176);
      // Same pattern, for Long.TYPE.
      constants[9] = Long.TYPE;
      typeNames[9] = decodeConstant(-26573, 1303);
      constants[10] = decodeConstant(-26576, -15449);
      constants[11] = decodeConstant(-26575, -25039);
      constants[12] = decodeConstant(-26570, 16233);
      constants[13] = decodeConstant(-26569, 4445);
      constants[14] = decodeConstant(-26572, -10329);
      constants[15] = decodeConstant(-26571, -8800);
      constants[16] = decodeConstant(-26582, -4216);
      constants[17] = decodeConstant(-26581, 982);
      constants[18] = decodeConstant(-26584, 31770);
      constants[19] = decodeConstant(-26583, 19621);
      constants[20] = decodeConstant(-26578, -26462);
      constants[21] = decodeConstant(-26577, -8845);
      constants[22] = decodeConstant(-26580, 13750);
      constants[23] = decodeConstant(-26579, -9162);
      constants[24] = decodeConstant(-26590, 18788);
      constants[25] = decodeConstant(-26589, -2229);
      constants[26] = decodeConstant(-26592, 7265);
      constants[27] = decodeConstant(-26591, -6110);
      constants[28] = decodeConstant(-26586, -20267);
      constants[29] = decodeConstant(-26585, 31303);
      constants[30] = decodeConstant(-26588, -17556);
      constants[31] = decodeConstant(-26587, -12152);
      constants[32] = decodeConstant(-26598, 31929);
      constants[33] = decodeConstant(-26597, 9260);
      constants[34] = decodeConstant(-26600, 19618);
      constants[35] = decodeConstant(-26599, 28075);
      constants[36] = decodeConstant(-26594, -26359);
      constants[37] = decodeConstant(-26593, 26689);
      constants[38] = decodeConstant(-26596, -25635);
      // Same pattern, for Boolean.TYPE; these four slots are the only ones here that get a
      // typeNames entry at class initialization.
      constants[39] = Boolean.TYPE;
      typeNames[39] = decodeConstant(-26595, -14562);
      constants[40] = decodeConstant(-26606, 30413);
      constants[41] = decodeConstant(-26605, -26879);
      constants[42] = decodeConstant(-26608, 2794);
      constants[43] = decodeConstant(-26607, 22441);
      constants[44] = decodeConstant(-26602, -3274);
      constants[45] = decodeConstant(-26601, 27361);
      constants[46] = decodeConstant(-26604, -20516);
      constants[47] = decodeConstant(-26603, 25218);
      constants[48] = decodeConstant(-26614, 32315);
      constants[49] = decodeConstant(-26613, 16052);
      constants[50] = decodeConstant(-26616, -28192);
      constants[51] = decodeConstant(-26615, -1557);
      constants[52] = decodeConstant(-26610, -10180);
      constants[53] = decodeConstant(-26609, 26922);
      constants[54] = decodeConstant(-26612, 17089);
      constants[55] = decodeConstant(-26611, -1414);
      constants[56] = decodeConstant(-26622, -15861);
      constants[57] = decodeConstant(-26621, -1480);
      constants[58] = decodeConstant(-26624, -14932);
      constants[59] = decodeConstant(-26623, 23284);
      constants[60] = decodeConstant(-26618, -5166);
      constants[61] = decodeConstant(-26617, -17556);
      constants[62] = decodeConstant(-26620, 29474);
      constants[63] = decodeConstant(-26619, -17417);
      constants[64] = decodeConstant(-26502, 3772);
      constants[65] = decodeConstant(-26501, 13243);
      constants[66] = decodeConstant(-26504, -13474);
      constants[67] = decodeConstant(-26503, -30007);
      constants[68] = decodeConstant(-26498, -7700);
      constants[69] = decodeConstant(-26497, 10582);
      constants[70] = decodeConstant(-26500, -14011);
      constants[71] = decodeConstant(-26499, -20348);
      constants[72] = decodeConstant(-26510, -3087);
      constants[73] = decodeConstant(-26509, -24792);
      constants[74] = decodeConstant(-26512, -27880);
      constants[75] = decodeConstant(-26511, 8214);
      constants[76] = decodeConstant(-26506, 3784);
      constants[77] = decodeConstant(-26505, 1022);
      constants[78] = decodeConstant(-26508, -4012);
      constants[79] = decodeConstant(-26507, -23099);
      constants[80] = decodeConstant(-26518, -6246);
      constants[81] = decodeConstant(-26517, -9301);
      constants[82] = decodeConstant(-26520, -21452);
      constants[83] = decodeConstant(-26519, 9059);
      constants[84] = decodeConstant(-26514, 17926);
      constants[85] = decodeConstant(-26513, -15857);
      constants[86] = decodeConstant(-26516, -26516);
      constants[87] = decodeConstant(-26515, 5389);
      constants[88] = decodeConstant(-26526, 24602);
      constants[89] = decodeConstant(-26525, -5077);
      constants[90] = decodeConstant(-26528, -29183);
      constants[91] = decodeConstant(-26527, 24430);
      constants[92] = decodeConstant(-26522, 31230);
      constants[93] = decodeConstant(-26521, -5078);
      constants[94] = decodeConstant(-26524, 8564);
      constants[95] = decodeConstant(-26523, 20486);
      constants[96] = decodeConstant(-26534, -2615);
      constants[97] = decodeConstant(-26533, -5087);
      constants[98] = decodeConstant(-26536, -5273);
      constants[99] = decodeConstant(-26535, -15199);
      constants[100] = decodeConstant(-26530, 24455);
      constants[101] = decodeConstant(-26529, -15195);
      constants[102] = decodeConstant(-26532, -12417);
      constants[103] = decodeConstant(-26531, 826);
      constants[104] = decodeConstant(-26542, 31788);
      constants[105] = decodeConstant(-26541, 22338);
      constants[106] = decodeConstant(-26544, -26462);
      constants[107] = decodeConstant(-26543, -6138);
      constants[108] = decodeConstant(-26538, -22635);
      constants[109] = decodeConstant(-26537, -6060);
      constants[110] = decodeConstant(-26540, -2996);
      constants[111] = decodeConstant(-26539, 29374);
      constants[112] = decodeConstant(-26550, 16754);
      constants[113] = decodeConstant(-26549, 6418);
      constants[114] = decodeConstant(-26552, 10974);
      constants[115] = decodeConstant(-26551, -30767);
      constants[116] = decodeConstant(-26546, 8983);
      constants[117] = decodeConstant(-26545, 27451);
      constants[118] = decodeConstant(-26548, 13134);
      constants[119] = decodeConstant(-26547, -22572);
      constants[120] = decodeConstant(-26558, -8702);
      constants[121] = decodeConstant(-26557, -28525);
      constants[122] = decodeConstant(-26560, -5424);
      constants[123] = decodeConstant(-26559, -6751);
      constants[124] = decodeConstant(-26554, 31056);
      constants[125] = decodeConstant(-26553, -16047);
      constants[126] = decodeConstant(-26556, 3913);
      constants[127] = decodeConstant(-26555, 20264);
      constants[128] = decodeConstant(-26438, 29289);
      constants[129] = decodeConstant(-26437, 19462);
      constants[130] = decodeConstant(-26440, 12103);
      constants[131] = decodeConstant(-26439, 13817);
      constants[132] = decodeConstant(-26434, -10416);
      constants[133] = decodeConstant(-26433, 25472);
      constants[134] = decodeConstant(-26436, -21770);
      constants[135] = decodeConstant(-26435, -1265);
      constants[136] = decodeConstant(-26446, -29640);
      constants[137] = decodeConstant(-26445, -263);
      constants[138] = decodeConstant(-26448, 21066);
      constants[139] = decodeConstant(-26447, 11818);
      constants[140] = decodeConstant(-26442, 11196);
      constants[141] = decodeConstant(-26441, -1733);
      constants[142] = decodeConstant(-26444, 9680);
      constants[143] = decodeConstant(-26443, -29861);
      constants[144] = decodeConstant(-26454, 22495);
      constants[145] = decodeConstant(-26453, -13814);
      constants[146] = decodeConstant(-26456, -28193);
      constants[147] = decodeConstant(-26455, -3749);
      constants[148] = decodeConstant(-26450, -8221);
      constants[149] = decodeConstant(-26449, 5740);
      constants[150] = decodeConstant(-26452, 22603);
      constants[151] = decodeConstant(-26451, 4558);
      constants[152] = decodeConstant(-26462, 13055);
      constants[153] = decodeConstant(-26461, 10627);
      constants[154] = decodeConstant(-26464, -23082);
      constants[155] = decodeConstant(-26463, 20687);
      constants[156] = decodeConstant(-26458, -19051);
      constants[157] = decodeConstant(-26457, 22726);
      constants[158] = decodeConstant(-26460, 7298);
      constants[159] = decodeConstant(-26459, -25260);
      constants[160] = decodeConstant(-26470, 17984);
      constants[161] = decodeConstant(-26469, 20375);
      constants[162] = decodeConstant(-26472, -8146);
      constants[163] = decodeConstant(-26471, -22043);
      constants[164] = decodeConstant(-26466, 6407);
      constants[165] = decodeConstant(-26465, 32206);
      constants[166] = decodeConstant(-26468, 13509);
      constants[167] = decodeConstant(-26467, 8247);
      constants[168] = decodeConstant(-26478, -29598);
      constants[169] = decodeConstant(-26477, -11402);
      constants[170] = decodeConstant(-26480, 9159);
      constants[171] = decodeConstant(-26479, 18984);
      constants[172] = decodeConstant(-26474, -23994);
      constants[173] = decodeConstant(-26473, -12446);
      constants[174] = decodeConstant(-26476, 12912);
      constants[175] = decodeConstant(-26475, -14076);
      constants[176] = decodeConstant(-26486, -17268);
      constants[177] = decodeConstant(-26485, -30311);
      constants[178] = decodeConstant(-26488, 30750);
      constants[179] = decodeConstant(-26487, 17276);
      constants[180] = decodeConstant(-26482, 25049);
      constants[181] = decodeConstant(-26481, 1888);
      constants[182] = decodeConstant(-26484, -1589);
      constants[183] = decodeConstant(-26483, -23264);
      constants[184] = decodeConstant(-26494, -25970);
      constants[185] = decodeConstant(-26493, -25135);
      constants[186] = decodeConstant(-26496, -8177);
      constants[187] = decodeConstant(-26495, 15173);
      constants[188] = decodeConstant(-26490, 12949);
      constants[189] = decodeConstant(-26489, 20399);
      constants[190] = decodeConstant(-26492, -29228);
      constants[191] = decodeConstant(-26491, -8989);
      constants[192] = decodeConstant(-26374, -29823);
      constants[193] = decodeConstant(-26373, 18999);
      constants[194] = decodeConstant(-26376, -2559);
      constants[195] = decodeConstant(-26375, -25539);
      constants[196] = decodeConstant(-26370, -12219);
      constants[197] = decodeConstant(-26369, -32196);
      constants[198] = decodeConstant(-26372, -20328);
      constants[199] = decodeConstant(-26371, -23774);
      constants[200] = decodeConstant(-26382, -25798);
      constants[201] = decodeConstant(-26381, 22595);
      constants[202] = decodeConstant(-26384, -20136);
      constants[203] = decodeConstant(-26383, -23924);
      constants[204] = decodeConstant(-26378, 28916);
      constants[205] = decodeConstant(-26377, 32049);
      constants[206] = decodeConstant(-26380, 16418);
      constants[207] = decodeConstant(-26379, -24368);
      constants[208] = decodeConstant(-26390, -19776);
      constants[209] = decodeConstant(-26389, -17565);
      constants[210] = decodeConstant(-26392, -1389);
      constants[211] = decodeConstant(-26391, -23545);
      constants[212] = decodeConstant(-26386, -15260);
      constants[213] = decodeConstant(-26385, 31785);
      constants[214] = decodeConstant(-26388, 10255);
      constants[215] = decodeConstant(-26387, -27121);
      constants[216] = decodeConstant(-26398, 27810);
      constants[217] = decodeConstant(-26397, 10224);
      constants[218] = decodeConstant(-26400, -24780);
      constants[219] = decodeConstant(-26399, -1269);
      constants[220] = decodeConstant(-26394, 1379);
      constants[221] = decodeConstant(-26393, -31359);
      constants[222] = decodeConstant(-26396, 26965);
      constants[223] = decodeConstant(-26395, 24499);
      constants[224] = decodeConstant(-26406, 8203);
      constants[225] = decodeConstant(-26405, 4840);
      constants[226] = decodeConstant(-26408, -21458);
      constants[227] = decodeConstant(-26407, -5736);
      constants[228] = decodeConstant(-26402, 4316);
      constants[229] = decodeConstant(-26401, -2120);
      constants[230] = decodeConstant(-26404, 26782);
      constants[231] = decodeConstant(-26403, -12425);
      constants[232] = decodeConstant(-26414, 22343);
      constants[233] = decodeConstant(-26413, -8364);
      constants[234] = decodeConstant(-26416, 14737);
      constants[235] = decodeConstant(-26415, -4978);
      constants[236] = decodeConstant(-26410, 6158);
      constants[237] = decodeConstant(-26409, 13360);
      constants[238] = decodeConstant(-26412, -12369);
      constants[239] = decodeConstant(-26411, -25384);
      constants[240] = decodeConstant(-26422, -6836);
      constants[241] = decodeConstant(-26421, -10283);
      constants[242] = decodeConstant(-26424, 21401);
      constants[243] = decodeConstant(-26423, 6832);
      constants[244] = decodeConstant(-26418, -25487);
      constants[245] = decodeConstant(-26417, 4232);
      constants[246] = decodeConstant(-26420, -16470);
      constants[247] = decodeConstant(-26419, -24678);
      constants[248] = decodeConstant(-26430, 2056);
      constants[249] = decodeConstant(-26429, 9659);
      constants[250] = decodeConstant(-26432, -6437);
      constants[251] = decodeConstant(-26431, -31012);
      constants[252] = decodeConstant(-26426, 2211);
      constants[253] = decodeConstant(-26425, -10796);
      constants[254] = decodeConstant(-26428, 6175);
      constants[255] = decodeConstant(-26427, -12767);
      constants[256] = decodeConstant(-26310, -29712);
      constants[257] = decodeConstant(-26309, 1721);
      constants[258] = decodeConstant(-26312, -8371);
      constants[259] = decodeConstant(-26311, -2582);
      constants[260] = decodeConstant(-26306, 24740);
      constants[261] = decodeConstant(-26305, -21722);
      constants[262] = decodeConstant(-26308, -23068);
      constants[263] = decodeConstant(-26307, 17093);
      constants[264] = decodeConstant(-26318, -15404);
      constants[265] = decodeConstant(-26317, 24190);
      constants[266] = decodeConstant(-26320, -23063);
      constants[267] = decodeConstant(-26319, -17062);
      constants[268] = decodeConstant(-26314, -7150);
      constants[269] = decodeConstant(-26313, -18404);
      constants[270] = decodeConstant(-26316, 12494);
      constants[271] = decodeConstant(-26315, -5514);
      constants[272] = decodeConstant(-26326, 6223);
      constants[273] = decodeConstant(-26325, -10143);
      constants[274] = decodeConstant(-26328, 4054);
      constants[275] = decodeConstant(-26327, -21243);
      constants[276] = decodeConstant(-26322, 6633);
      constants[277] = decodeConstant(-26321, -1263);
      constants[278] = decodeConstant(-26324, 31864);
      constants[279] = decodeConstant(-26323, 30970);
      constants[280] = decodeConstant(-26334, -27000);
      constants[281] = decodeConstant(-26333, -28661);
      constants[282] = decodeConstant(-26336, 31283);
      constants[283] = decodeConstant(-26335, 28760);
      constants[284] = decodeConstant(-26330, 30643);
      constants[285] = decodeConstant(-26329, -28126);
      constants[286] = decodeConstant(-26332, -11806);
      constants[287] = decodeConstant(-26331, 27010);
      constants[288] = decodeConstant(-26342, 15202);
      constants[289] = decodeConstant(-26341, 30832);
      constants[290] = decodeConstant(-26344, 827);
      constants[291] = decodeConstant(-26343, 15205);
      constants[292] = decodeConstant(-26338, -11427);
      constants[293] = decodeConstant(-26337, 29320);
      constants[294] = decodeConstant(-26340, 10526);
      constants[295] = decodeConstant(-26339, 13396);
      constants[296] = decodeConstant(-26350, -15787);
      constants[297] = decodeConstant(-26349, -32236);
      constants[298] = decodeConstant(-26352, -13455);
      constants[299] = decodeConstant(-26351, 2599);
      constants[300] = decodeConstant(-26346, 471);
      constants[301] = decodeConstant(-26345, 21401);
      constants[302] = decodeConstant(-26348, 8784);
      constants[303] = decodeConstant(-26347, -9853);
      constants[304] = decodeConstant(-26358, -10969);
      constants[305] = decodeConstant(-26357, -30821);
      constants[306] = decodeConstant(-26360, -5669);
      constants[307] = decodeConstant(-26359, 11543);
      constants[308] = decodeConstant(-26354, 14880);
      constants[309] = decodeConstant(-26353, 25984);
      constants[310] = decodeConstant(-26356, -651);
      constants[311] = decodeConstant(-26355, 12277);
      constants[312] = decodeConstant(-26366, -4813);
      constants[313] = decodeConstant(-26365, 16132);
      constants[314] = decodeConstant(-26368, -17203);
      constants[315] = decodeConstant(-26367, -20524);
      constants[316] = decodeConstant(-26362, -21276);
      constants[317] = decodeConstant(-26361, -30483);
      constants[318] = decodeConstant(-26364, 21171);
      constants[319] = decodeConstant(-26363, -9414);
      constants[320] = decodeConstant(-26246, -13668);
      constants[321] = decodeConstant(-26245, 2628);
      constants[322] = decodeConstant(-26248, 25773);
      constants[323] = decodeConstant(-26247, 20450);
      constants[324] = decodeConstant(-26242, 12450);
      constants[325] = decodeConstant(-26241, -16126);
      constants[326] = decodeConstant(-26244, -15207);
      constants[327] = decodeConstant(-26243, 4149);
      constants[328] = decodeConstant(-26254, 5709);
      constants[329] = decodeConstant(-26253, 17672);
      constants[330] = decodeConstant(-26256, -3622);
      constants[331] = decodeConstant(-26255, 32041);
      constants[332] = decodeConstant(-26250, -7685);
      constants[333] = decodeConstant(-26249, 13369);
      constants[334] = decodeConstant(-26252, 14117);
      constants[335] = decodeConstant(-26251, 29119);
      constants[336] = decodeConstant(-26262, -22083);
      constants[337] = decodeConstant(-26261, -26331);
      constants[338] = decodeConstant(-26264, 13367);
      constants[339] = decodeConstant(-26263, -32081);
      constants[340] = decodeConstant(-26258, 24509);
      constants[341] = decodeConstant(-26257, -7914);
      constants[342] = decodeConstant(-26260, 26685);
      constants[343] = decodeConstant(-26259, -30129);
      constants[344] = decodeConstant(-26270, -29750);
      constants[345] = decodeConstant(-26269, -7387);
      constants[346] = decodeConstant(-26272, 14379);
      constants[347] = decodeConstant(-26271, -14921);
      constants[348] = decodeConstant(-26266, -9017);
      constants[349] = decodeConstant(-26265, -31103);
      constants[350] = decodeConstant(-26268, 30390);
      constants[351] = decodeConstant(-26267, 23066);
      constants[352] = decodeConstant(-26278, 2713);
      constants[353] = decodeConstant(-26277, 2941);
      constants[354] = decodeConstant(-26280, 25743);
      constants[355] = decodeConstant(-26279, 19635);
      constants[356] = decodeConstant(-26274, -31420);
      constants[357] = decodeConstant(-26273, -8828);
      constants[358] = decodeConstant(-26276, -700);
      constants[359] = decodeConstant(-26275, -11734);
      constants[360] = decodeConstant(-26286, -22140);
      constants[361] = decodeConstant(-26285, 21229);
      constants[362] = decodeConstant(-26288, -8203);
      constants[363] = decodeConstant(-26287, -22848);
      constants[364] = decodeConstant(-26282, -6339);
      constants[365] = decodeConstant(-26281, -29781);
      constants[366] = decodeConstant(-26284, -29840);
      constants[367] = decodeConstant(-26283, 17096);
      constants[368] = decodeConstant(-26294, 5231);
      constants[369] = decodeConstant(-26293, -6563);
      constants[370] = decodeConstant(-26296, 32392);
      constants[371] = decodeConstant(-26295, 19966);
      constants[372] = decodeConstant(-26290, -3385);
      constants[373] = decodeConstant(-26289, 1660);
      constants[374] = decodeConstant(-26292, -18828);
      constants[375] = decodeConstant(-26291, -4011);
      constants[376] = decodeConstant(-26302, 26038);
      constants[377] = decodeConstant(-26301, -18613);
      constants[378] = decodeConstant(-26304, 32313);
      constants[379] = decodeConstant(-26303, 25443);
      constants[380] = decodeConstant(-26298, -1823);
      constants[381] = decodeConstant(-26297, 17320);
      constants[382] = decodeConstant(-26300, -9221);
      constants[383] = decodeConstant(-26299, -13102);
      constants[384] = decodeConstant(-26182, 21425);
      constants[385] = decodeConstant(-26181, -20316);
      constants[386] = decodeConstant(-26184, 25068);
      constants[387] = decodeConstant(-26183, -32315);
      constants[388] = decodeConstant(-26178, 3899);
      constants[389] = decodeConstant(-26177, -8918);
      constants[390] = decodeConstant(-26180, -9286);
      constants[391] = decodeConstant(-26179, 1364);
      constants[392] = decodeConstant(-26190, 17226);
      constants[393] = decodeConstant(-26189, -11449);
      constants[394] = decodeConstant(-26192, -23434);
      constants[395] = decodeConstant(-26191, 23643);
      constants[396] = decodeConstant(-26186, -6575);
      constants[397] = decodeConstant(-26185, -3107);
      constants[398] = decodeConstant(-26188, 1652);
      constants[399] = decodeConstant(-26187, -22691);
      constants[400] = decodeConstant(-26198, 18787);
      constants[401] = decodeConstant(-26197, 7300);
      constants[402] = decodeConstant(-26200, 8457);
      constants[403] = decodeConstant(-26199, -5584);
      constants[404] = decodeConstant(-26194, -5151);
      constants[405] = decodeConstant(-26193, -27775);
      constants[406] = decodeConstant(-26196, -17116);
      constants[407] = decodeConstant(-26195, 8173);
      constants[408] = decodeConstant(-26206, 4428);
      constants[409] = decodeConstant(-26205, 14634);
      constants[410] = decodeConstant(-26208, -3672);
      constants[411] = decodeConstant(-26207, 28018);
      constants[412] = decodeConstant(-26202, -27559);
      constants[413] = decodeConstant(-26201, 16675);
      constants[414] = decodeConstant(-26204, -15553);
      constants[415] = decodeConstant(-26203, 6760);
      constants[416] = decodeConstant(-26214, 8944);
      constants[417] = decodeConstant(-26213, 30778);
      constants[418] = decodeConstant(-26216, 20283);
      constants[419] = decodeConstant(-26215, 6260);
      constants[420] = decodeConstant(-26210, 2259);
      constants[421] = decodeConstant(-26209, 15331);
      constants[422] = decodeConstant(-26212, -5577);
      constants[423] = decodeConstant(-26211, 13123);
      constants[424] = decodeConstant(-26222, 11781);
      constants[425] = decodeConstant(-26221, 9254);
      constants[426] = decodeConstant(-26224, -3184);
      constants[427] = decodeConstant(-26223, -3035);
      constants[428] = decodeConstant(-26218, 5763);
      constants[429] = decodeConstant(-26217, 22609);
      constants[430] = decodeConstant(-26220, 2740);
      constants[431] = decodeConstant(-26219, -21168);
      constants[432] = decodeConstant(-26230, -19360);
      constants[433] = decodeConstant(-26229, 8271);
      constants[434] = decodeConstant(-26232, 29652);
      constants[435] = decodeConstant(-26231, 28503);
      constants[436] = decodeConstant(-26226, -15801);
      constants[437] = decodeConstant(-26225, -11262);
      constants[438] = decodeConstant(-26228, -17846);
      constants[439] = decodeConstant(-26227, -30572);
      constants[440] = decodeConstant(-26238, 2082);
      constants[441] = decodeConstant(-26237, 25153);
      constants[442] = decodeConstant(-26240, 15142);
      constants[443] = decodeConstant(-26239, 7075);
      constants[444] = decodeConstant(-26234, -30820);
      constants[445] = decodeConstant(-26233, -26564);
      constants[446] = decodeConstant(-26236, 31722);
      constants[447] = decodeConstant(-26235, -30780);
      constants[448] = decodeConstant(-26118, 31780);
      constants[449] = decodeConstant(-26117, 10058);
      constants[450] = decodeConstant(-26120, 20015);
      constants[451] = decodeConstant(-26119, -23849);
      constants[452] = decodeConstant(-26114, 15636);
      constants[453] = decodeConstant(-26113, 15696);
      constants[454] = decodeConstant(-26116, 8018);
      constants[455] = decodeConstant(-26115, 29780);
      constants[456] = decodeConstant(-26126, -26534);
      constants[457] = decodeConstant(-26125, -24573);
      constants[458] = decodeConstant(-26128, -8203);
      constants[459] = decodeConstant(-26127, -31319);
      constants[460] = decodeConstant(-26122, 10765);
      constants[461] = decodeConstant(-26121, -27706);
      constants[462] = decodeConstant(-26124, -28168);
      constants[463] = decodeConstant(-26123, -2320);
      constants[464] = decodeConstant(-26134, 8079);
      constants[465] = decodeConstant(-26133, -29652);
      constants[466] = decodeConstant(-26136, 19282);
      constants[467] = decodeConstant(-26135, 21624);
      constants[468] = decodeConstant(-26130, -3692);
      constants[469] = decodeConstant(-26129, 11287);
      constants[470] = decodeConstant(-26132, -18498);
      constants[471] = decodeConstant(-26131, -22586);
      constants[472] = decodeConstant(-26142, 28598);
      constants[473] = decodeConstant(-26141, -18319);
      constants[474] = decodeConstant(-26144, -19898);
      constants[475] = decodeConstant(-26143, 23584);
      constants[476] = decodeConstant(-26138, 10351);
      constants[477] = decodeConstant(-26137, 28921);
      constants[478] = decodeConstant(-26140, 10111);
      constants[479] = decodeConstant(-26139, -2683);
      constants[480] = decodeConstant(-26150, -31759);
      constants[481] = decodeConstant(-26149, -31931);
      constants[482] = decodeConstant(-26152, 27468);
      constants[483] = decodeConstant(-26151, 825);
      constants[484] = decodeConstant(-26146, -31392);
      constants[485] = decodeConstant(-26145, -18727);
      constants[486] = decodeConstant(-26148, 29634);
      constants[487] = decodeConstant(-26147, 11075);
      constants[488] = decodeConstant(-26158, -20262);
      constants[489] = decodeConstant(-26157, 10833);
      constants[490] = decodeConstant(-26160, 3429);
      constants[491] = decodeConstant(-26159, 25677);
      constants[492] = decodeConstant(-26154, 11142);
      constants[493] = decodeConstant(-26153, -28373);
      constants[494] = decodeConstant(-26156, -27769);
      constants[495] = decodeConstant(-26155, -7447);
      constants[496] = decodeConstant(-26166, 17712);
      constants[497] = decodeConstant(-26165, -32290);
      constants[498] = decodeConstant(-26168, -29354);
      constants[499] = decodeConstant(-26167, -2285);
      constants[500] = decodeConstant(-26162, -21113);
      constants[501] = decodeConstant(-26161, -18876);
      constants[502] = decodeConstant(-26164, -14860);
      constants[503] = decodeConstant(-26163, 9259);
      constants[504] = decodeConstant(-26174, 28099);
      constants[505] = decodeConstant(-26173, -17186);
      constants[506] = decodeConstant(-26176, 9127);
      constants[507] = decodeConstant(-26175, 31177);
      constants[508] = decodeConstant(-26170, 29267);
      constants[509] = decodeConstant(-26169, 10669);
      constants[510] = decodeConstant(-26172, -25056);
      constants[511] = decodeConstant(-26171, 4681);
      constants[512] = decodeConstant(-26054, 7244);
      constants[513] = decodeConstant(-26053, -10304);
      constants[514] = decodeConstant(-26056, 1421);
      constants[515] = decodeConstant(-26055, 5071);
      constants[516] = decodeConstant(-26050, 17600);
      constants[517] = decodeConstant(-26049, 24843);
      constants[518] = decodeConstant(-26052, 10026);
      constants[519] = decodeConstant(-26051, 25257);
      // The pairing holds here too: -26062 is 0xFFFF9A32, and 0x9A32 XOR 0x983A is 0x0208, so
      // constants[520] reads encodedStrings[520].
      constants[520] = decodeConstant(-26062, 17892);
      constants[521] = decodeConstant(-26061, 389);
      constants[522] = decodeConstant(-26064, 20942);
      constants[523] = decodeConstant(-26063, -2327);
      constants[524] = decodeConstant(-26058, -3393);
      constants[525] = decodeConstant(-26057, -31236);
      constants[526] = decodeConstant(-26060, 1100);
      constants[527] = decodeConstant(-26059, -8968);
      constants[528] = decodeConstant(-26070, 8175);
      constants[529] = decodeConstant(-26069, -11153);
      constants[530] = decodeConstant(-26072, -8284);
      constants[531] = decodeConstant(-26071, -15010);
      constants[532] = decodeConstant(-26066, -29640);
      constants[533] = decodeConstant(-26065, -16561);
      constants[534] = decodeConstant(-26068, -14540);
      constants[535] = decodeConstant(-26067, 31982);
      constants[536] = decodeConstant(-26078, -27172);
      constants[537] = decodeConstant(-26077, -24923);
      constants[538] = decodeConstant(-26080, -4563);
      constants[539] = decodeConstant(-26079, 20160);
      constants[540] = decodeConstant(-26074, -20981);
      constants[541] = decodeConstant(-26073, -28470);
      constants[542] = decodeConstant(-26076, -4662);
      constants[543] = decodeConstant(-26075, 1868);
      constants[544] = decodeConstant(-26086, -13624);
      constants[545] = decodeConstant(-26085, -17302);
      constants[546] = decodeConstant(-26088, -24189);
      constants[547] = decodeConstant(-26087, 17666);
      constants[548] = decodeConstant(-26082, 29186);
      constants[549] = decodeConstant(-26081, -16797);
      constants[550] = decodeConstant(-26084, 26548);
      constants[551] = decodeConstant(-26083, 22983);
      constants[552] = decodeConstant(-26094, 20981);
      constants[553] = decodeConstant(-26093, 28240);
      constants[554] = decodeConstant(-26096, -3558);
      constants[555] = decodeConstant(-26095, 14894);
      constants[556] = decodeConstant(-26090, -18788);
      constants[557] = decodeConstant(-26089, -5277);
      constants[558] = decodeConstant(-26092, -28986);
      constants[559] = decodeConstant(-26091, 10810);
      constants[560] = decodeConstant(-26102, 19266);
      constants[561] = decodeConstant(-26101, 15650);
      constants[562] = decodeConstant(-26104, 11067);
      constants[563] = decodeConstant(-26103, -26963);
      constants[564] = decodeConstant(-26098, 17030);
      constants[565] = decodeConstant(-26097, 24138);
      constants[566] = decodeConstant(-26100, -17339);
      constants[567] = decodeConstant(-26099, -7589);
      constants[568] = decodeConstant(-26110, 27190);
      constants[569] = decodeConstant(-26109, 12760);
      constants[570] = decodeConstant(-26112, 26713);
      constants[571] = decodeConstant(-26111, -21978);
      constants[572] = decodeConstant(-26106, -6426);
      constants[573] = decodeConstant(-26105, 24851);
      constants[574] = decodeConstant(-26108, 18934);
      constants[575] = decodeConstant(-26107, -23144);
      constants[576] = decodeConstant(-25990, -2192);
      constants[577] = decodeConstant(-25989, 6234);
      constants[578] = decodeConstant(-25992, -28074);
      constants[579] = decodeConstant(-25991, -23057);
      constants[580] = decodeConstant(-25986, -13822);
      constants[581] = decodeConstant(-25985, 28046);
      constants[582] = decodeConstant(-25988, -9599);
      constants[583] = decodeConstant(-25987, 24714);
      constants[584] = decodeConstant(-25998, -930);
      constants[585] = decodeConstant(-25997, 13194);
      constants[586] = decodeConstant(-26000, 6192);
      constants[587] = decodeConstant(-25999, -4448);
      constants[588] = decodeConstant(-25994, 8090);
      constants[589] = decodeConstant(-25993, 4082);
      constants[590] = decodeConstant(-25996, -24257);
      constants[591] = decodeConstant(-25995, -19355);
      constants[592] = decodeConstant(-26006, 13711);
      constants[593] = decodeConstant(-26005, 5884);
      constants[594] = decodeConstant(-26008, -3465);
      constants[595] = decodeConstant(-26007, 28248);
      constants[596] = decodeConstant(-26002, -20039);
      constants[597] = decodeConstant(-26001, -29177);
      constants[598] = decodeConstant(-26004, -10488);
      constants[599] = decodeConstant(-26003, 26037);
      constants[600] = decodeConstant(-26014, 19140);
      constants[601] = decodeConstant(-26013, -11926);
      constants[602] = decodeConstant(-26016, -22732);
      constants[603] = decodeConstant(-26015, 8767);
      constants[604] = decodeConstant(-26010, 1732);
      constants[605] = decodeConstant(-26009, -7729);
      constants[606] = decodeConstant(-26012, 2355);
      constants[607] = decodeConstant(-26011, -381);
      constants[608] = decodeConstant(-26022, 11620);
      constants[609] = decodeConstant(-26021, -23075);
      constants[610] = decodeConstant(-26024, 25961);
      constants[611] = decodeConstant(-26023, 11621);
      constants[612] = decodeConstant(-26018, 29304);
      constants[613] = decodeConstant(-26017, 19301);
      constants[614] = decodeConstant(-26020, -28271);
      constants[615] = decodeConstant(-26019, -19037);
      constants[616] = decodeConstant(-26030, 10911);
      constants[617] = decodeConstant(-26029, 31925);
      constants[618] = decodeConstant(-26032, -20890);
      constants[619] = decodeConstant(-26031, 21806);
      constants[620] = decodeConstant(-26026, -9035);
      constants[621] = decodeConstant(-26025, 5049);
      constants[622] = decodeConstant(-26028, 15552);
      constants[623] = decodeConstant(-26027, 11109);
      constants[624] = decodeConstant(-26038, 11850);
      constants[625] = decodeConstant(-26037, -11266);
      constants[626] = decodeConstant(-26040, 7338);
      constants[627] = decodeConstant(-26039, -22802);
      constants[628] = decodeConstant(-26034, -27444);
      constants[629] = decodeConstant(-26033, -6860);
      constants[630] = decodeConstant(-26036, 23208);
      constants[631] = decodeConstant(-26035, 17473);
      constants[632] = decodeConstant(-26046, 23409);
      constants[633] = decodeConstant(-26045, -24979);
      constants[634] = decodeConstant(-26048, -2871);
      constants[635] = decodeConstant(-26047, 22026);
      constants[636] = decodeConstant(-26042, -18741);
      constants[637] = decodeConstant(-26041, -3187);
      constants[638] = decodeConstant(-26044, -9703);
      constants[639] = decodeConstant(-26043, 13946);
      constants[640] = decodeConstant(-25926, -18673);
      constants[641] = decodeConstant(-25925, 10993);
      constants[642] = decodeConstant(-25928, -19061);
      constants[643] = decodeConstant(-25927, -22193);
      constants[644] = decodeConstant(-25922, 17491);
      constants[645] = decodeConstant(-25921, 5239);
      constants[646] = decodeConstant(-25924, 27404);
      constants[647] = decodeConstant(-25923, 7778);
      constants[648] = decodeConstant(-25934, -4735);
      constants[649] = decodeConstant(-25933, -21434);
      constants[650] = decodeConstant(-25936, -22967);
      constants[651] = decodeConstant(-25935, 13831);
      constants[652] = decodeConstant(-25930, -20524);
      constants[653] = decodeConstant(-25929, -2429);
      constants[654] = decodeConstant(-25932, 32472);
      constants[655] = decodeConstant(-25931, 17674);
      constants[656] = decodeConstant(-25942, 19384);
      constants[657] = decodeConstant(-25941, 7426);
      constants[658] = decodeConstant(-25944, -21077);
      constants[659] = decodeConstant(-25943, -18666);
      constants[660] = decodeConstant(-25938, -31472);
      constants[661] = decodeConstant(-25937, 30380);
      constants[662] = decodeConstant(-25940, -28650);
      constants[663] = decodeConstant(-25939, -14382);
      constants[664] = decodeConstant(-25950, 5595);
      constants[665] = decodeConstant(-25949, -29659);
      constants[666] = decodeConstant(-25952, 1899);
      constants[667] = decodeConstant(-25951, -13706);
      constants[668] = decodeConstant(-25946, -3112);
      constants[669] = decodeConstant(-25945, -12936);
      constants[670] = decodeConstant(-25948, 25740);
      constants[671] = decodeConstant(-25947, -29429);
      constants[672] = decodeConstant(-25958, -12866);
      constants[673] = decodeConstant(-25957, 31884);
      constants[674] = decodeConstant(-25960, -5635);
      constants[675] = decodeConstant(-25959, 11717);
      constants[676] = decodeConstant(-25954, -22599);
      constants[677] = decodeConstant(-25953, 3223);
      constants[678] = decodeConstant(-25956, 23676);
      constants[679] = decodeConstant(-25955, 16166);
      constants[680] = decodeConstant(-25966, 13462);
      constants[681] = decodeConstant(-25965, -19073);
      constants[682] = decodeConstant(-25968, 20613);
      constants[683] = decodeConstant(-25967, -16810);
      constants[684] = decodeConstant(-25962, -14213);
      constants[685] = decodeConstant(-25961, 21685);
      constants[686] = decodeConstant(-25964, -18228);
      constants[687] = decodeConstant(-25963, 25898);
      constants[688] = decodeConstant(-25974, -9856);
      constants[689] = decodeConstant(-25973, -2136);
      constants[690] = decodeConstant(-25976, -32691);
      constants[691] = decodeConstant(-25975, 12191);
      constants[692] = decodeConstant(-25970, -31925);
      constants[693] = decodeConstant(-25969, -24928);
      constants[694] = decodeConstant(-25972, 19940);
      constants[695] = decodeConstant(-25971, -18951);
      constants[696] = decodeConstant(-25982, 7280);
      constants[697] = decodeConstant(-25981, -2656);
      constants[698] = decodeConstant(-25984, -31679);
      constants[699] = decodeConstant(-25983, -11884);
      constants[700] = decodeConstant(-25978, -5053);
      constants[701] = decodeConstant(-25977, 18252);
      constants[702] = decodeConstant(-25980, 15202);
      constants[703] = decodeConstant(-25979, 5499);
      constants[704] = decodeConstant(-25862, 17109);
      constants[705] = decodeConstant(-25861, -24836);
      constants[706] = decodeConstant(-25864, 20961);
      constants[707] = decodeConstant(-25863, -29160);
      constants[708] = decodeConstant(-25858, 10421);
      constants[709] = decodeConstant(-25857, 15361);
      constants[710] = decodeConstant(-25860, -10980);
      constants[711] = decodeConstant(-25859, 22122);
      constants[712] = decodeConstant(-25870, -25671);
      constants[713] = decodeConstant(-25869, -13134);
      constants[714] = decodeConstant(-25872, 9538);
      constants[715] = decodeConstant(-25871, 7337);
      // -25866 has the low half 0x9AF6, which XOR 0x983A gives 0x02CC, so the final index, 716,
      // reads the last encoded entry.
      constants[716] = decodeConstant(-25866, -31751);
    }


    /**
     * Returns the Class for a slot, loading it by name on first use. Descriptor parsers call it
     * with a base-36 key and 0, so the key itself picks the slot through its top 18 bits. A slot
     * that already holds a Class, including the primitive ones, is returned as it stands.
     */
    private static Class resolveClass(long token1, long token2) {
        int decryptedIndex = deobfuscateString(token1, token2);
        Object object = constants[decryptedIndex];
        Class clazz;
        try {
            if (object instanceof String) {
                clazz = Class.forName(typeNames[decryptedIndex]);
                // Caching the Class means the next call skips the load and reaches the cast below.
                constants[decryptedIndex] = clazz;
                return clazz;
            }
        } catch (Exception exception) {
            // Only the text of the failure survives: a ClassNotFoundException arrives as a
            // RuntimeException whose message is that exception's toString, with no cause attached.
            throw new RuntimeException(exception.toString());
        }
        // A slot holding a Field or Method makes this cast throw ClassCastException, so class keys
        // must point only at class slots.
        clazz = (Class)object;
        return clazz;
    }

    /**
     * Matches by exact name and identical field type, comparing Class objects with ==, so a field
     * whose type is a subclass or superclass of searchType does not match. Only fields declared in
     * clazz itself are seen, at any access level; the method returns null when none match.
     */
    private static Field findDeclaredField(Class clazz, String searchName, Class searchType) {
        for (Field declaredField : clazz.getDeclaredFields()) {
            if (!declaredField.getName().equals(searchName) || declaredField.getType() != searchType) continue;
            return declaredField;
        }
        return null;
    }

    /**
     * Looks in clazz first, then depth-first through each interface it extends, and returns the
     * first match. It never walks superclasses, so it covers only the interface side of
     * resolveField's search; null means no interface reached declares the field.
     */
    private static Field findFieldInHierarchy(Class clazz, String searchName, Class searchType) {
        Field field = DynamicCallLinker.findDeclaredField(clazz, searchName, searchType);
        if (field != null) {
            return field;
        }
        Class[] interfaces = clazz.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; ++i) {
                Field field2 = DynamicCallLinker.findFieldInHierarchy(interfaces[i], searchName, searchType);
                if (field2 == null) continue;
                return field2;
            }
        }
        return null;
    }

    /**
     * Returns the Field for a slot, parsing its descriptor on the first call and caching the
     * result in constants. For each class from the owner upward, it checks the class's own fields,
     * then those reachable through its interfaces, then moves to the superclass. A miss at
     * java.lang.Object throws a RuntimeException naming the owner, the type and the field.
     */
    public static Field resolveField(long token1, long token2) {
        StringBuffer stringBuffer;
        int index = DynamicCallLinker.deobfuscateString(token1, token2);
        Object object = constants[index];
        if (object instanceof String) {
            // descriptor: owner key, field name and type key separated by '\b'; class keys are base 36
            String string = typeNames[index];
            // indexOf(8) finds the '\b' character. If the descriptor has none, separator is -1 and
            // substring throws StringIndexOutOfBoundsException.
            int separator = string.indexOf(8);
            // The owner key is base 36, so "10" would parse to 36. With 0 as the second token, the
            // parsed value is used unchanged as the key, and its top 18 bits pick the class slot.
            Class clazz = DynamicCallLinker.resolveClass(Long.parseLong(string.substring(0, separator), 36), 0L);
            int start = separator + 1;
            separator = string.indexOf(8, start);
            String searchName = string.substring(start, separator);
            start = separator + 1;
            // The type key runs to the end of the string, so nothing may follow it; a trailing
            // '\b' would make parseLong throw NumberFormatException.
            Class fieldType = DynamicCallLinker.resolveClass(Long.parseLong(string.substring(start), 36), 0L);
            // current walks up the chain while clazz stays fixed, so the error message names the
            // owner from the descriptor.
            Class current = clazz;
            while (true) {
                Field declaredField = DynamicCallLinker.findDeclaredField(current, searchName, fieldType);
                if (declaredField != null) {
                    // Caching the Field replaces the descriptor String, so later calls skip
                    // parsing and return through the cast at the end.
                    DynamicCallLinker.constants[index] = declaredField;
                    return declaredField;
                }
                // A miss among the class's own fields is followed by a search of its interfaces
                // before moving to the superclass. This lets a field declared in an implemented
                // interface be found from the implementing class.
                Class[] interfaces = current.getInterfaces();
                if (interfaces != null) {
                    for (int j = 0; j < interfaces.length; ++j) {
                        Field field = DynamicCallLinker.findFieldInHierarchy(interfaces[j], searchName, fieldType);
                        if (field == null) continue;
                        DynamicCallLinker.constants[index] = field;
                        return field;
                    }
                }
                // The walk ends at java.lang.Object, tested by name. Reaching it without a match
                // produces "NoSuchFieldException in" followed by the owner, the type and the name,
                // separated by spaces.
                if (current.getName().equals("java.lang.Object")) {
                    stringBuffer = new StringBuffer();
                    stringBuffer.append("NoSuchFieldException in ").append(clazz.getName()).append(' ').append(fieldType.getName()).append(' ').append(searchName);
                    throw new RuntimeException(stringBuffer.toString());
                }
                // Interfaces and primitive types have a null superclass. Instead of stopping, the
                // walk continues from the class resolved from the fixed key below.
                current = current.getSuperclass();
                if (current != null) continue;
                current = DynamicCallLinker.resolveClass(1593557667982998L, 0L);
            }
        }
        // Reached on later calls once the slot holds a Field; if the slot holds another kind of
        // object, the cast throws ClassCastException.
        return (Field)object;
    }

    /**
     * Finds a method declared in clazz with the exact name, an identical return type and identical
     * parameter types in order, comparing Class objects with ==. A mismatch in any parameter jumps
     * to the next candidate through the labelled continue. The first match in getDeclaredMethods
     * order wins, and the method returns null when none matches.
     */
    private static Method findDeclaredMethod(Class clazz, String searchName, Class searchType, int searchParamCount, Class[] searchParamTypes) {
        candidates: for (Method method : clazz.getDeclaredMethods()) {
            if (!method.getName().equals(searchName) || method.getReturnType() != searchType) continue;
            Class[] parameterTypes = method.getParameterTypes();
            // Checking the length first keeps the index loop inside parameterTypes;
            // searchParamTypes must have at least searchParamCount entries.
            if (parameterTypes.length != searchParamCount) continue;
            for (int j = 0; j < searchParamCount; ++j) {
                if (parameterTypes[j] == searchParamTypes[j]) continue;
                continue candidates;
            }
            return method;
        }
        return null;
    }

    /**
     * Same shape as findFieldInHierarchy, for methods: clazz first, then each super-interface
     * depth-first, with no superclass walk.
     */
    private static Method findMethodInHierarchy(Class clazz, String searchName, Class searchType, int searchParamCount, Class[] searchParamTypes) {
        Method method = DynamicCallLinker.findDeclaredMethod(clazz, searchName, searchType, searchParamCount, searchParamTypes);
        if (method != null) {
            return method;
        }
        Class[] interfaces = clazz.getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; ++i) {
                Method method2 = DynamicCallLinker.findMethodInHierarchy(interfaces[i], searchName, searchType, searchParamCount, searchParamTypes);
                if (method2 == null) continue;
                return method2;
            }
        }
        return null;
    }

    /**
     * Returns the Method for a slot, parsing its descriptor on the first call and caching the
     * result. The search has two passes: first the declared methods of the owner and each
     * superclass up to java.lang.Object, then the interfaces of each class on that same chain. A
     * class method anywhere on the chain therefore wins over an interface method, even one
     * declared by an interface of the owner itself.
     */
    public static Method resolveMethod(long token1, long token2) {
        StringBuffer stringBuffer;
        int index = DynamicCallLinker.deobfuscateString(token1, token2);
        Object object = constants[index];
        if (object instanceof String) {
            // descriptor: owner key, method name, parameter type keys and return type key, each ended by '\b'
            String string = typeNames[index];
            // The first '\b' ends the owner key and the second ends the method name. separator is
            // left on the second one, where both the counting loop and the type parsing start.
            int separator = string.indexOf(8);
            Class clazz = DynamicCallLinker.resolveClass(Long.parseLong(string.substring(0, separator), 36), 0L);
            int start = separator + 1;
            separator = string.indexOf(8, start);
            String searchName = string.substring(start, separator);
            // Counts the keys after the name. For "O\bname\bA\bR\b", the first pass finds the '\b'
            // after A, the second finds the one after R, and the third gets -1, so count is 2: one
            // parameter A and the return type R.
            int count = -1;
            int position = separator;
            do {
                ++count;
                ++position;
            } while ((position = string.indexOf(8, position)) > -1);
            // The last key is the return type, so a descriptor with only a return key gives
            // paramCount 0 and an empty paramTypes array.
            int paramCount = count - 1;
            Class[] paramTypes = new Class[paramCount];
            Class returnType = null;
            start = separator + 1;
            // Every key must end with '\b'; a missing final separator makes next -1, and substring
            // throws StringIndexOutOfBoundsException.
            for (int k = 0; k < count; ++k) {
                int next = string.indexOf(8, start);
                // returnType is overwritten for each key, so after the loop it holds the last one;
                // the earlier values are also copied into paramTypes.
                returnType = DynamicCallLinker.resolveClass(Long.parseLong(string.substring(start, next), 36), 0L);
                if (k < paramCount) {
                    paramTypes[k] = returnType;
                }
                start = next + 1;
            }
            // First pass: declared methods along the superclass chain, ending at java.lang.Object,
            // tested by name. An interface or primitive owner, whose superclass is null, continues
            // from the class resolved from the fixed key.
            Class current = clazz;
            do {
                Method method = DynamicCallLinker.findDeclaredMethod(current, searchName, returnType, paramCount, paramTypes);
                if (method != null) {
                    DynamicCallLinker.constants[index] = method;
                    return method;
                }
                if (current.getName().equals("java.lang.Object")) break;
                if ((current = current.getSuperclass()) != null) continue;
                current = DynamicCallLinker.resolveClass(1593557667982998L, 0L);
            } while (true);
            // Second pass: restarts at the owner and, for each class on the same chain, searches
            // its interfaces depth-first through findMethodInHierarchy. An interface method is
            // therefore found only when no class on the chain declares a match.
            Class currentForInterfaces = clazz;
            while (true) {
                Class[] interfaces;
                if ((interfaces = currentForInterfaces.getInterfaces()) != null) {
                    for (int i = 0; i < interfaces.length; ++i) {
                        Method method = DynamicCallLinker.findMethodInHierarchy(interfaces[i], searchName, returnType, paramCount, paramTypes);
                        if (method == null) continue;
                        DynamicCallLinker.constants[index] = method;
                        return method;
                    }
                }
                if (currentForInterfaces.getName().equals("java.lang.Object")) break;
                if ((currentForInterfaces = currentForInterfaces.getSuperclass()) != null) continue;
                currentForInterfaces = DynamicCallLinker.resolveClass(1593557667982998L, 0L);
            }
            stringBuffer = new StringBuffer();
            // The message holds "NoSuchMethodException in", the owner name, the return type name
            // and the method name, then the parameter type names in parentheses.
            stringBuffer.append("NoSuchMethodException in ").append(clazz.getName()).append(' ').append(returnType.getName()).append(' ').append(searchName).append('(');
            int k = 0;
            while (k < paramCount) {
                stringBuffer.append(paramTypes[k].getName());
                // k is advanced after each name, and ", " is added only between names, so two
                // parameters print as "A, B" with no trailing separator and zero parameters print
                // as "()".
                if (++k >= paramCount) continue;
                stringBuffer.append(", ");
            }
            stringBuffer.append(')');
            throw new RuntimeException(stringBuffer.toString());
        }
        // Later calls return the cached Method; the cast throws ClassCastException if the slot
        // holds another kind of object.
        return (Method)object;
    }

    /**
     * Turns the first character of the call-site name into a kind of member access and returns a
     * handle that accepts the site's full parameter list. 'o', 'è', 'æ' and 'a' select an instance
     * getter, instance setter, static getter and static setter on a field. For a method, 'ò'
     * selects a virtual call, 'Ã' a static call, and any other character a special call. The
     * lookup's access rights decide whether each find succeeds.
     */
    public static MethodHandle resolveHandle(MethodHandles.Lookup lookup, MutableCallSite mutableCallSite, String name, MethodType methodType, long token1, long token2) {
        // An empty name makes charAt throw StringIndexOutOfBoundsException before the try, so that
        // exception escapes unwrapped.
        char kind = name.charAt(0);
        Method method = null;
        Field field = null;
        try {
            MethodHandle methodHandle;
            // Any character outside these four goes to resolveMethod and, unless it is 'ò' or 'Ã',
            // becomes a special call.
            if (kind == 'o' || kind == '\u00e8' || kind == '\u00e6' || kind == 'a') {
                // field is assigned before the lookup so that the catch block can name it if a
                // find fails; if resolveField itself throws, field stays null.
                field = DynamicCallLinker.resolveField(token1, token2);
                Class declaringClass = field.getDeclaringClass();
                String memberName = field.getName();
                Class fieldType = field.getType();
                if (kind == 'o') {
                    // findGetter and findSetter need a non-static field, and findStaticGetter and
                    // findStaticSetter need a static one; a mismatch throws
                    // IllegalAccessException, which the catch below wraps.
                    methodHandle = lookup.findGetter(declaringClass, memberName, fieldType);
                } else if (kind == '\u00e8') {
                    // A setter handle also fails with IllegalAccessException when the field is
                    // final.
                    methodHandle = lookup.findSetter(declaringClass, memberName, fieldType);
                } else if (kind == '\u00e6') {
                    methodHandle = lookup.findStaticGetter(declaringClass, memberName, fieldType);
                } else {
                    methodHandle = lookup.findStaticSetter(declaringClass, memberName, fieldType);
                }
            } else {
                method = DynamicCallLinker.resolveMethod(token1, token2);
                Class declaringClass = method.getDeclaringClass();
                String memberName = method.getName();
                // The handle type is rebuilt from the resolved Method so that the find looks up
                // exactly that signature. For a virtual or special handle, the receiver becomes
                // the first parameter.
                MethodType handleType = MethodType.methodType(method.getReturnType(), method.getParameterTypes());
                if (kind == '\u00f2') {
                    // findVirtual throws IllegalAccessException for a static method, so the 'ò'
                    // kind must name an instance method.
                    methodHandle = lookup.findVirtual(declaringClass, memberName, handleType);
                } else if (kind == '\u00c3') {
                    // findStatic throws IllegalAccessException for an instance method, so the 'Ã'
                    // kind must name a static one.
                    methodHandle = lookup.findStatic(declaringClass, memberName, handleType);
                } else {
                    // findSpecial uses the declaring class as the special caller, so the lookup
                    // needs private access to that class. The handle calls that exact
                    // implementation without virtual dispatch.
                    methodHandle = lookup.findSpecial(declaringClass, memberName, handleType, declaringClass);
                }
            }
            // the two trailing long tokens of the call site are not passed to the target
            methodHandle = MethodHandles.dropArguments(methodHandle, methodType.parameterCount() - 2, Long.TYPE, Long.TYPE);
            return methodHandle;
        } catch (Exception exception) {
            StringBuilder sb = new StringBuilder();
            // Builds "ExceptionClass : member : exception text", where member is the Field or
            // Method if one was resolved and " null " otherwise. Errors are not Exceptions, so a
            // LinkageError from a find passes through unwrapped.
            sb.append(exception.getClass().getName()).append(" : ").append(field != null ? field.toString() : (method != null ? method.toString() : " null ")).append(" : ").append(exception.toString());
            throw new RuntimeException(sb.toString());
        }
    }

    /**
     * The target that bootstrap installs for the first call through a site. args holds every
     * call-site argument, boxed, with the two long tokens last. After resolving the member, it
     * relinks the site so the next call through that site goes straight to the new handle; the
     * current call is completed by invoking the handle here.
     */
    public static Object dispatchCall(MethodHandles.Lookup caller, MutableCallSite callSite, String name, MethodType type, Object[] args) throws Throwable {
        // argsLen is the position of the first token, so with four arguments the tokens are
        // args[2] and args[3]. Fewer than two arguments make the index negative, and the access
        // throws.
        int argsLen = args.length - 2;
        // Unboxing by cast needs Long objects; a site whose last two parameters are not long fails
        // here with ClassCastException.
        long token = (Long)args[argsLen];
        long token2 = (Long)args[argsLen + 1];
        MethodHandle handle = DynamicCallLinker.resolveHandle(caller, callSite, name, type, token, token2);
        // explicitCastArguments adapts the handle's exact types to the site's type, boxing,
        // unboxing and casting references as needed. After this, calls through the site no longer
        // pack their arguments into an Object[].
        callSite.setTarget(MethodHandles.explicitCastArguments(handle, type));
        // asSpreader takes all args.length values from the array, including the tokens, which the
        // handle accepts and drops. The result comes back as Object, and the first target's
        // adapter converts it to the site's return type.
        return handle.asSpreader(Object[].class, args.length).invoke(args);
    }

    /**
     * Returns a MutableCallSite whose first target collects the call's arguments into an Object[]
     * and calls dispatchCall with the lookup, the site, the name and the type bound in front. The
     * site is passed to its own target so that dispatchCall can replace that target.
     */
    public static CallSite bootstrap(MethodHandles.Lookup caller, String name, MethodType type) {
        MutableCallSite result = new MutableCallSite(type);
        try {
            // Read from the inside out: asCollector turns dispatchCall's trailing Object[] into
            // type.parameterCount() separate Object parameters, and insertArguments fixes the
            // first four. explicitCastArguments then converts the remaining Object parameters and
            // the Object result to the site's exact types, boxing primitives on the way in.
            result.setTarget(MethodHandles.explicitCastArguments(MethodHandles.insertArguments(bootstrapHandle().asCollector(Object[].class, type.parameterCount()), 0, caller, result, name, type), type));
            return result;
        } catch (Exception exception) {
            // Only Exceptions are caught here, so a LinkageError rethrown by bootstrapHandle
            // passes through. The message joins a fixed prefix, the name and the type with " : ",
            // and the original exception is kept as the cause.
            throw new RuntimeException(new StringBuilder().append("com/jetbrains/dotTrace/v").append(" : ").append(name).append(" : ").append(type.toString()).toString(), exception);
        }
    }


    // Decodes the encoded string at the given index once and caches the interned result.
    private static String decodeConstant(int idx, int key){
        // Maps the argument to a slot by XOR with 0xffff983a, keeping 16 bits; for -26566
        // (0xFFFF983A) the result is 0. Results of 717 or more exceed the tables.
        idx = (idx ^ 0xffff983a) & 0xffff;
        // Decoding runs only on a cache miss, so the same slot yields the same interned String
        // however often it is requested.
        if(decodedConstants[idx] == null){
            // toCharArray returns a new array, so encodedStrings keeps its text while value is
            // decoded in place.
            final char[] value = encodedStrings[idx].toCharArray();
            // The low byte of the first encoded char picks one of 256 table values. It is read
            // before the loop below changes value[0].
            final int coder = value[0] & 0xff;
            int random = 0;
            // Each byte value from 0 to 255 has its own case, so the initial 0 is overwritten for
            // every input; case 106 happens to set 0 again.
            switch (coder){
                case 0:{
                    random = 210;
                    break;
                }
                case 1:{
                    random = 227;
                    break;
                }
                case 2:{
                    random = 199;
                    break;
                }
                case 3:{
                    random = 222;
                    break;
                }
                case 4:{
                    random = 24;
                    break;
                }
                case 5:{
                    random = 9;
                    break;
                }
                case 6:{
                    random = 161;
                    break;
                }
                case 7:{
                    random = 164;
                    break;
                }
                case 8:{
                    random = 67;
                    break;
                }
                case 9:{
                    random = 107;
                    break;
                }
                case 10:{
                    random = 47;
                    break;
                }
                case 11:{
                    random = 171;
                    break;
                }
                case 12:{
                    random = 158;
                    break;
                }
                case 13:{
                    random = 5;
                    break;
                }
                case 14:{
                    random = 179;
                    break;
                }
                case 15:{
                    random = 66;
                    break;
                }
                case 16:{
                    random = 30;
                    break;
                }
                case 17:{
                    random = 177;
                    break;
                }
                case 18:{
                    random = 25;
                    break;
                }
                case 19:{
                    random = 150;
                    break;
                }
                case 20:{
                    random = 142;
                    break;
                }
                case 21:{
                    random = 85;
                    break;
                }
                case 22:{
                    random = 88;
                    break;
                }
                case 23:{
                    random = 149;
                    break;
                }
                case 24:{
                    random = 178;
                    break;
                }
                case 25:{
                    random = 33;
                    break;
                }
                case 26:{
                    random = 202;
                    break;
                }
                case 27:{
                    random = 63;
                    break;
                }
                case 28:{
                    random = 12;
                    break;
                }
                case 29:{
                    random = 204;
                    break;
                }
                case 30:{
                    random = 198;
                    break;
                }
                case 31:{
                    random = 229;
                    break;
                }
                case 32:{
                    random = 89;
                    break;
                }
                case 33:{
                    random = 217;
                    break;
                }
                case 34:{
                    random = 92;
                    break;
                }
                case 35:{
                    random = 190;
                    break;
                }
                case 36:{
                    random = 120;
                    break;
                }
                case 37:{
                    random = 131;
                    break;
                }
                case 38:{
                    random = 219;
                    break;
                }
                case 39:{
                    random = 45;
                    break;
                }
                case 40:{
                    random = 157;
                    break;
                }
                case 41:{
                    random = 57;
                    break;
                }
                case 42:{
                    random = 111;
                    break;
                }
                case 43:{
                    random = 58;
                    break;
                }
                case 44:{
                    random = 14;
                    break;
                }
                case 45:{
                    random = 64;
                    break;
                }
                case 46:{
                    random = 39;
                    break;
                }
                case 47:{
                    random = 163;
                    break;
                }
                case 48:{
                    random = 128;
                    break;
                }
                case 49:{
                    random = 59;
                    break;
                }
                case 50:{
                    random = 239;
                    break;
                }
                case 51:{
                    random = 206;
                    break;
                }
                case 52:{
                    random = 146;
                    break;
                }
                case 53:{
                    random = 102;
                    break;
                }
                case 54:{
                    random = 65;
                    break;
                }
                case 55:{
                    random = 44;
                    break;
                }
                case 56:{
                    random = 105;
                    break;
                }
                case 57:{
                    random = 16;
                    break;
                }
                case 58:{
                    random = 221;
                    break;
                }
                case 59:{
                    random = 212;
                    break;
                }
                case 60:{
                    random = 147;
                    break;
                }
                case 61:{
                    random = 223;
                    break;
                }
                case 62:{
                    random = 226;
                    break;
                }
                case 63:{
                    random = 248;
                    break;
                }
                case 64:{
                    random = 218;
                    break;
                }
                case 65:{
                    random = 117;
                    break;
                }
                case 66:{
                    random = 181;
                    break;
                }
                case 67:{
                    random = 55;
                    break;
                }
                case 68:{
                    random = 143;
                    break;
                }
                case 69:{
                    random = 189;
                    break;
                }
                case 70:{
                    random = 38;
                    break;
                }
                case 71:{
                    random = 113;
                    break;
                }
                case 72:{
                    random = 134;
                    break;
                }
                case 73:{
                    random = 244;
                    break;
                }
                case 74:{
                    random = 124;
                    break;
                }
                case 75:{
                    random = 53;
                    break;
                }
                case 76:{
                    random = 96;
                    break;
                }
                case 77:{
                    random = 18;
                    break;
                }
                case 78:{
                    random = 145;
                    break;
                }
                case 79:{
                    random = 200;
                    break;
                }
                case 80:{
                    random = 108;
                    break;
                }
                case 81:{
                    random = 78;
                    break;
                }
                case 82:{
                    random = 35;
                    break;
                }
                case 83:{
                    random = 234;
                    break;
                }
                case 84:{
                    random = 201;
                    break;
                }
                case 85:{
                    random = 28;
                    break;
                }
                case 86:{
                    random = 154;
                    break;
                }
                case 87:{
                    random = 173;
                    break;
                }
                case 88:{
                    random = 97;
                    break;
                }
                case 89:{
                    random = 56;
                    break;
                }
                case 90:{
                    random = 31;
                    break;
                }
                case 91:{
                    random = 196;
                    break;
                }
                case 92:{
                    random = 2;
                    break;
                }
                case 93:{
                    random = 156;
                    break;
                }
                case 94:{
                    random = 235;
                    break;
                }
                case 95:{
                    random = 109;
                    break;
                }
                case 96:{
                    random = 1;
                    break;
                }
                case 97:{
                    random = 194;
                    break;
                }
                case 98:{
                    random = 23;
                    break;
                }
                case 99:{
                    random = 19;
                    break;
                }
                case 100:{
                    random = 185;
                    break;
                }
                case 101:{
                    random = 116;
                    break;
                }
                case 102:{
                    random = 94;
                    break;
                }
                case 103:{
                    random = 10;
                    break;
                }
                case 104:{
                    random = 17;
                    break;
                }
                case 105:{
                    random = 175;
                    break;
                }
                case 106:{
                    random = 0;
                    break;
                }
                case 107:{
                    random = 237;
                    break;
                }
                case 108:{
                    random = 69;
                    break;
                }
                case 109:{
                    random = 115;
                    break;
                }
                case 110:{
                    random = 241;
                    break;
                }
                case 111:{
                    random = 50;
                    break;
                }
                case 112:{
                    random = 232;
                    break;
                }
                case 113:{
                    random = 186;
                    break;
                }
                case 114:{
                    random = 148;
                    break;
                }
                case 115:{
                    random = 90;
                    break;
                }
                case 116:{
                    random = 127;
                    break;
                }
                case 117:{
                    random = 207;
                    break;
                }
                case 118:{
                    random = 247;
                    break;
                }
                case 119:{
                    random = 252;
                    break;
                }
                case 120:{
                    random = 167;
                    break;
                }
                case 121:{
                    random = 195;
                    break;
                }
                case 122:{
                    random = 126;
                    break;
                }
                case 123:{
                    random = 101;
                    break;
                }
                case 124:{
                    random = 43;
                    break;
                }
                case 125:{
                    random = 51;
                    break;
                }
                case 126:{
                    random = 68;
                    break;
                }
                case 127:{
                    random = 233;
                    break;
                }
                case 128:{
                    random = 86;
                    break;
                }
                case 129:{
                    random = 60;
                    break;
                }
                case 130:{
                    random = 54;
                    break;
                }
                case 131:{
                    random = 71;
                    break;
                }
                case 132:{
                    random = 74;
                    break;
                }
                case 133:{
                    random = 250;
                    break;
                }
                case 134:{
                    random = 205;
                    break;
                }
                case 135:{
                    random = 76;
                    break;
                }
                case 136:{
                    random = 129;
                    break;
                }
                case 137:{
                    random = 4;
                    break;
                }
                case 138:{
                    random = 214;
                    break;
                }
                case 139:{
                    random = 22;
                    break;
                }
                case 140:{
                    random = 254;
                    break;
                }
                case 141:{
                    random = 41;
                    break;
                }
                case 142:{
                    random = 119;
                    break;
                }
                case 143:{
                    random = 106;
                    break;
                }
                case 144:{
                    random = 243;
                    break;
                }
                case 145:{
                    random = 169;
                    break;
                }
                case 146:{
                    random = 168;
                    break;
                }
                case 147:{
                    random = 49;
                    break;
                }
                case 148:{
                    random = 15;
                    break;
                }
                case 149:{
                    random = 213;
                    break;
                }
                case 150:{
                    random = 165;
                    break;
                }
                case 151:{
                    random = 130;
                    break;
                }
                case 152:{
                    random = 132;
                    break;
                }
                case 153:{
                    random = 84;
                    break;
                }
                case 154:{
                    random = 255;
                    break;
                }
                case 155:{
                    random = 155;
                    break;
                }
                case 156:{
                    random = 251;
                    break;
                }
                case 157:{
                    random = 20;
                    break;
                }
                case 158:{
                    random = 7;
                    break;
                }
                case 159:{
                    random = 100;
                    break;
                }
                case 160:{
                    random = 230;
                    break;
                }
                case 161:{
                    random = 81;
                    break;
                }
                case 162:{
                    random = 144;
                    break;
                }
                case 163:{
                    random = 103;
                    break;
                }
                case 164:{
                    random = 77;
                    break;
                }
                case 165:{
                    random = 166;
                    break;
                }
                case 166:{
                    random = 36;
                    break;
                }
                case 167:{
                    random = 151;
                    break;
                }
                case 168:{
                    random = 170;
                    break;
                }
                case 169:{
                    random = 123;
                    break;
                }
                case 170:{
                    random = 238;
                    break;
                }
                case 171:{
                    random = 135;
                    break;
                }
                case 172:{
                    random = 220;
                    break;
                }
                case 173:{
                    random = 21;
                    break;
                }
                case 174:{
                    random = 42;
                    break;
                }
                case 175:{
                    random = 159;
                    break;
                }
                case 176:{
                    random = 6;
                    break;
                }
                case 177:{
                    random = 211;
                    break;
                }
                case 178:{
                    random = 228;
                    break;
                }
                case 179:{
                    random = 91;
                    break;
                }
                case 180:{
                    random = 52;
                    break;
                }
                case 181:{
                    random = 236;
                    break;
                }
                case 182:{
                    random = 73;
                    break;
                }
                case 183:{
                    random = 79;
                    break;
                }
                case 184:{
                    random = 13;
                    break;
                }
                case 185:{
                    random = 183;
                    break;
                }
                case 186:{
                    random = 138;
                    break;
                }
                case 187:{
                    random = 216;
                    break;
                }
                case 188:{
                    random = 193;
                    break;
                }
                case 189:{
                    random = 29;
                    break;
                }
                case 190:{
                    random = 225;
                    break;
                }
                case 191:{
                    random = 87;
                    break;
                }
                case 192:{
                    random = 3;
                    break;
                }
                case 193:{
                    random = 40;
                    break;
                }
                case 194:{
                    random = 70;
                    break;
                }
                case 195:{
                    random = 172;
                    break;
                }
                case 196:{
                    random = 197;
                    break;
                }
                case 197:{
                    random = 112;
                    break;
                }
                case 198:{
                    random = 242;
                    break;
                }
                case 199:{
                    random = 215;
                    break;
                }
                case 200:{
                    random = 11;
                    break;
                }
                case 201:{
                    random = 98;
                    break;
                }
                case 202:{
                    random = 62;
                    break;
                }
                case 203:{
                    random = 80;
                    break;
                }
                case 204:{
                    random = 72;
                    break;
                }
                case 205:{
                    random = 93;
                    break;
                }
                case 206:{
                    random = 110;
                    break;
                }
                case 207:{
                    random = 140;
                    break;
                }
                case 208:{
                    random = 246;
                    break;
                }
                case 209:{
                    random = 187;
                    break;
                }
                case 210:{
                    random = 118;
                    break;
                }
                case 211:{
                    random = 34;
                    break;
                }
                case 212:{
                    random = 224;
                    break;
                }
                case 213:{
                    random = 114;
                    break;
                }
                case 214:{
                    random = 153;
                    break;
                }
                case 215:{
                    random = 104;
                    break;
                }
                case 216:{
                    random = 139;
                    break;
                }
                case 217:{
                    random = 245;
                    break;
                }
                case 218:{
                    random = 152;
                    break;
                }
                case 219:{
                    random = 160;
                    break;
                }
                case 220:{
                    random = 182;
                    break;
                }
                case 221:{
                    random = 184;
                    break;
                }
                case 222:{
                    random = 37;
                    break;
                }
                case 223:{
                    random = 122;
                    break;
                }
                case 224:{
                    random = 8;
                    break;
                }
                case 225:{
                    random = 162;
                    break;
                }
                case 226:{
                    random = 82;
                    break;
                }
                case 227:{
                    random = 26;
                    break;
                }
                case 228:{
                    random = 141;
                    break;
                }
                case 229:{
                    random = 231;
                    break;
                }
                case 230:{
                    random = 191;
                    break;
                }
                case 231:{
                    random = 99;
                    break;
                }
                case 232:{
                    random = 48;
                    break;
                }
                case 233:{
                    random = 240;
                    break;
                }
                case 234:{
                    random = 176;
                    break;
                }
                case 235:{
                    random = 253;
                    break;
                }
                case 236:{
                    random = 192;
                    break;
                }
                case 237:{
                    random = 32;
                    break;
                }
                case 238:{
                    random = 203;
                    break;
                }
                case 239:{
                    random = 95;
                    break;
                }
                case 240:{
                    random = 27;
                    break;
                }
                case 241:{
                    random = 249;
                    break;
                }
                case 242:{
                    random = 188;
                    break;
                }
                case 243:{
                    random = 121;
                    break;
                }
                case 244:{
                    random = 174;
                    break;
                }
                case 245:{
                    random = 209;
                    break;
                }
                case 246:{
                    random = 180;
                    break;
                }
                case 247:{
                    random = 136;
                    break;
                }
                case 248:{
                    random = 208;
                    break;
                }
                case 249:{
                    random = 61;
                    break;
                }
                case 250:{
                    random = 46;
                    break;
                }
                case 251:{
                    random = 83;
                    break;
                }
                case 252:{
                    random = 133;
                    break;
                }
                case 253:{
                    random = 137;
                    break;
                }
                case 254:{
                    random = 75;
                    break;
                }
                case 255:{
                    random = 125;
                    break;
                }
            }
            // Each key byte has random subtracted and is wrapped into 0 to 255. With key 3 and
            // random 210, evenKey is 3 - 210 + 256 = 49 and oddKey is 0 - 210 + 256 = 46. Only the
            // low 16 bits of key count, so a negative key acts like its low 16 bits.
            int evenKey = (key & 0xff) - random;
            if(evenKey < 0) evenKey += 256;
            int oddKey = ((key & 0xffff) >>> 8) - random;
            if(oddKey < 0) oddKey += 256;
            // Even and odd positions use separate rolling keys.
            for(int i = 0; i < value.length; i++){
                // Positions 0, 2 and 4 use evenKey, and 1, 3 and 5 use oddKey. Each key's next
                // value depends on the character just decoded in its own chain, so decoding must
                // run left to right, and changing one encoded character changes every later
                // character of the same parity.
                if(i % 2 == 0){
                    // Both keys are below 256, so only the low byte of each char changes.
                    value[i] ^= evenKey;
                    // The key is rotated right by three within 8 bits, then mixed with the decoded
                    // char. For example, 49 (00110001) rotates to 38 (00100110); if the decoded
                    // char is 'a' (97), the next evenKey is 38 XOR 97 = 71.
                    evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ value[i]) & 0xff;
                } else {
                    value[i] ^= oddKey;
                    oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ value[i]) & 0xff;
                }
            }
            // Interning makes equal decoded strings share one instance, so later code may compare
            // them by identity as well as by equals.
            decodedConstants[idx] = new String(value).intern();
        }
        return decodedConstants[idx];
    }

    /**
     * Returns the handle for dispatchCall, looking it up once and keeping either the handle or the
     * failure in cell 0. A ReflectiveOperationException is converted to a matching LinkageError,
     * and a LinkageError is kept as thrown. get() rethrows a stored error on this and every later
     * call, so a failed lookup is not retried.
     */
    static private MethodHandle bootstrapHandle() {
        LinkageCell linked = LinkageCell.cells.get(0);
        if (linked == null) {
            try {
                // MethodHandles.lookup() is created inside this class, so it can find
                // dispatchCall. The type must match bootstrapType exactly, or findStatic throws
                // NoSuchMethodException.
                linked = LinkageCell.keep(0, MethodHandles.lookup().findStatic(DynamicCallLinker.class, "dispatchCall", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linked = LinkageCell.keep(0, null, LinkageCell.failure(e));
            } catch (LinkageError e) {
                // keep uses compareAndSet, so when two threads race, the first cell stored wins
                // and both callers return it.
                linked = LinkageCell.keep(0, null, e);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Mirrors dispatchCall's signature: Lookup, MutableCallSite, String, MethodType and Object[]
     * in, Object out. Changing one without the other makes the findStatic in bootstrapHandle fail.
     */
    static private MethodType bootstrapType() {
        Class<?>[] parameters = new Class<?>[]{MethodHandles.Lookup.class, MutableCallSite.class,
                                       String.class, MethodType.class, Object[].class};
        return MethodType.methodType(Object.class, parameters);
    }

    // Caches a linked value or the linkage error that occurred, set at most once per cell.
    private static final class LinkageCell {
        /**
         * Has a single element, so only key 0 is valid; any other key throws
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<LinkageCell> cells = new AtomicReferenceArray<>(1);
        /**
         * get() checks linkageError before payload, so a cell holding an error never returns its
         * payload.
         */
        final Object payload;
        final LinkageError linkageError;

        LinkageCell(Object payload, LinkageError error) {
            this.payload = payload;
            linkageError = error;
        }

        static LinkageCell keep(int key, Object payload, LinkageError linkageError) {
            // compareAndSet replaces only null, so the first cell stored stays. Reading back with
            // get returns that cell even when the cell built by this call lost the race.
            cells.compareAndSet(key, null, new LinkageCell(payload, linkageError));
            return cells.get(key);
        }

        Object get() {
            // A stored error is thrown again on every get, the same instance each time.
            if (linkageError != null) {
                throw linkageError;
            }
            return payload;
        }

        static Object site(MethodHandle handle, Object... settings) {
            try {
                Object res = handle.invokeWithArguments(settings);
                if (!(res instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) res).getTarget().type().equals(settings[2])) {
                    throw new WrongMethodTypeException();
                }
                return res;
            } catch (Error t) {
                throw t;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle handle, Object... parameters) {
            try {
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) parameters[2]).invoke(handle.invokeWithArguments(parameters));
            } catch (Error t) {
                throw t;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Converts a reflective failure into a LinkageError. A LinkageError cause is returned
         * unchanged. Otherwise IllegalAccessException becomes IllegalAccessError,
         * NoSuchMethodException becomes NoSuchMethodError, NoSuchFieldException becomes
         * NoSuchFieldError, and any other exception becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            // The default is replaced by the checks that follow; they test unrelated exception
            // types, so at most one of them applies.
            LinkageError due = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                due = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                due = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                due = new NoSuchFieldError(exception.getMessage());
            }
            // The cause points at the exception's own cause when it has one and at the exception
            // otherwise, keeping the original stack. initCause succeeds because the new error was
            // built without a cause.
            due.initCause(exception.getCause() == null ? exception : exception.getCause());
            return due;
        }

        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

}
