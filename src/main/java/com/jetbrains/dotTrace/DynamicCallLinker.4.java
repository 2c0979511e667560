package com.jetbrains.dotTrace;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.MutableCallSite;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class DynamicCallLinker {


    private static final Object[] cachedValues;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings2;


    // Decodes the encoded string at the given index once and caches the interned result.
    private static String decryptString(int idx, int fmt5){
        idx = (idx ^ 0xffff983a) & 0xffff;
        if(decodedStrings2[idx] == null){
            final char[] value = encodedStrings[idx].toCharArray();
            final int coder = value[0] & 0xff;
            int random = 0;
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
            int keyb = (fmt5 & 0xff) - random;
            if(keyb < 0) keyb += 256;
            int keyc = ((fmt5 & 0xffff) >>> 8) - random;
            if(keyc < 0) keyc += 256;
            // Even and odd positions use separate rolling keys.
            for(int i = 0; i < value.length; i++){
                if(i % 2 == 0){
                    value[i] ^= keyb;
                    keyb = (((keyb >>> 3) | (keyb << 5)) ^ value[i]) & 0xff;
                } else {
                    value[i] ^= keyc;
                    keyc = (((keyc >>> 3) | (keyc << 5)) ^ value[i]) & 0xff;
                }
            }
            decodedStrings2[idx] = new String(value).intern();
        }
        return decodedStrings2[idx];
    }

    static private MethodHandle bootstrapHandle() {
        LinkageCell linked = LinkageCell.cells.get(0);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(0, MethodHandles.lookup().findStatic(DynamicCallLinker.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linked = LinkageCell.keep(0, null, LinkageCell.failure(e));
            } catch (LinkageError e) {
                linked = LinkageCell.keep(0, null, e);
            }
        }
        return (MethodHandle) linked.get();
    }

    static private MethodType bootstrapType() {
        Class<?>[] parameters = new Class<?>[]{MethodHandles.Lookup.class, MutableCallSite.class,
                                       String.class, MethodType.class, Object[].class};
        return MethodType.methodType(Object.class, parameters);
    }

    // Caches a linked value or the linkage error that occurred, set at most once per cell.
    private static final class LinkageCell {
        static final AtomicReferenceArray<LinkageCell> cells = new AtomicReferenceArray<>(1);
        final Object payload;
        final LinkageError linkageError;

        LinkageCell(Object payload, LinkageError error) {
            this.payload = payload;
            linkageError = error;
        }

        static LinkageCell keep(int key, Object payload, LinkageError linkageError) {
            cells.compareAndSet(key, null, new LinkageCell(payload, linkageError));
            return cells.get(key);
        }

        Object get() {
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

        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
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
            due.initCause(exception.getCause() == null ? exception : exception.getCause());
            return due;
        }

        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

}
