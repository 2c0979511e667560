package com.jetbrains.dotTrace;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.MutableCallSite;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DynamicCallLinker {
    private static final Object[] encryptedStrings;
    private static final String[] decodedStrings;
    private static final String[] nameStrings;
    private static final String[] valueStrings;

    private static Class resolveClass(long token1, long token2) {
        int decryptedIndex = decryptString(token1, token2);
        Object object = encryptedStrings[decryptedIndex];
        Class clazz;
        try {
            if (object instanceof String) {
                clazz = Class.forName(decodedStrings[decryptedIndex]);
                encryptedStrings[decryptedIndex] = clazz;
                return clazz;
            }
        } catch (Exception exception) {
            throw new RuntimeException(exception.toString());
        }
        clazz = (Class)object;
        return clazz;
    }

    private static Field findDeclaredField(Class clazz, String searchName, Class searchType) {
        for (Field declaredField : clazz.getDeclaredFields()) {
            if (!declaredField.getName().equals(searchName) || declaredField.getType() != searchType) continue;
            return declaredField;
        }
        return null;
    }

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

    public static Field resolveField(long token1, long token2) {
        StringBuffer stringBuffer;
        int index = DynamicCallLinker.decryptString(token1, token2);
        Object object = encryptedStrings[index];
        if (object instanceof String) {
            // descriptor: owner key, field name and type key separated by '\b'; class keys are base 36
            String string = decodedStrings[index];
            int separator = string.indexOf(8);
            Class clazz = DynamicCallLinker.resolveClass(Long.parseLong(string.substring(0, separator), 36), 0L);
            int start = separator + 1;
            separator = string.indexOf(8, start);
            String searchName = string.substring(start, separator);
            start = separator + 1;
            Class fieldType = DynamicCallLinker.resolveClass(Long.parseLong(string.substring(start), 36), 0L);
            Class current = clazz;
            while (true) {
                Field declaredField = DynamicCallLinker.findDeclaredField(current, searchName, fieldType);
                if (declaredField != null) {
                    DynamicCallLinker.encryptedStrings[index] = declaredField;
                    return declaredField;
                }
                Class[] interfaces = current.getInterfaces();
                if (interfaces != null) {
                    for (int j = 0; j < interfaces.length; ++j) {
                        Field field = DynamicCallLinker.findFieldInHierarchy(interfaces[j], searchName, fieldType);
                        if (field == null) continue;
                        DynamicCallLinker.encryptedStrings[index] = field;
                        return field;
                    }
                }
                if (current.getName().equals("java.lang.Object")) {
                    stringBuffer = new StringBuffer();
                    stringBuffer.append("NoSuchFieldException in ").append(clazz.getName()).append(' ').append(fieldType.getName()).append(' ').append(searchName);
                    throw new RuntimeException(stringBuffer.toString());
                }
                current = current.getSuperclass();
                if (current != null) continue;
                current = DynamicCallLinker.resolveClass(1593557667982998L, 0L);
            }
        }
        return (Field)object;
    }

    private static Method findDeclaredMethod(Class clazz, String searchName, Class searchType, int searchParamCount, Class[] searchParamTypes) {
        candidates: for (Method method : clazz.getDeclaredMethods()) {
            if (!method.getName().equals(searchName) || method.getReturnType() != searchType) continue;
            Class[] parameterTypes = method.getParameterTypes();
            if (parameterTypes.length != searchParamCount) continue;
            for (int j = 0; j < searchParamCount; ++j) {
                if (parameterTypes[j] == searchParamTypes[j]) continue;
                continue candidates;
            }
            return method;
        }
        return null;
    }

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

    public static Method resolveMethod(long token1, long token2) {
        StringBuffer stringBuffer;
        int index = DynamicCallLinker.decryptString(token1, token2);
        Object object = encryptedStrings[index];
        if (object instanceof String) {
            // descriptor: owner key, method name, parameter type keys and return type key, each ended by '\b'
            String string = decodedStrings[index];
            int separator = string.indexOf(8);
            Class clazz = DynamicCallLinker.resolveClass(Long.parseLong(string.substring(0, separator), 36), 0L);
            int start = separator + 1;
            separator = string.indexOf(8, start);
            String searchName = string.substring(start, separator);
            int count = -1;
            int position = separator;
            do {
                ++count;
                ++position;
            } while ((position = string.indexOf(8, position)) > -1);
            int paramCount = count - 1;
            Class[] paramTypes = new Class[paramCount];
            Class returnType = null;
            start = separator + 1;
            for (int k = 0; k < count; ++k) {
                int next = string.indexOf(8, start);
                returnType = DynamicCallLinker.resolveClass(Long.parseLong(string.substring(start, next), 36), 0L);
                if (k < paramCount) {
                    paramTypes[k] = returnType;
                }
                start = next + 1;
            }
            Class current = clazz;
            do {
                Method method = DynamicCallLinker.findDeclaredMethod(current, searchName, returnType, paramCount, paramTypes);
                if (method != null) {
                    DynamicCallLinker.encryptedStrings[index] = method;
                    return method;
                }
                if (current.getName().equals("java.lang.Object")) break;
                if ((current = current.getSuperclass()) != null) continue;
                current = DynamicCallLinker.resolveClass(1593557667982998L, 0L);
                break;
            } while (true);
            Class currentForInterfaces = clazz;
            while (true) {
                Class[] interfaces;
                if ((interfaces = currentForInterfaces.getInterfaces()) != null) {
                    for (int i = 0; i < interfaces.length; ++i) {
                        Method method = DynamicCallLinker.findMethodInHierarchy(interfaces[i], searchName, returnType, paramCount, paramTypes);
                        if (method == null) continue;
                        DynamicCallLinker.encryptedStrings[index] = method;
                        return method;
                    }
                }
                if (currentForInterfaces.getName().equals("java.lang.Object")) break;
                if ((currentForInterfaces = currentForInterfaces.getSuperclass()) != null) continue;
                currentForInterfaces = DynamicCallLinker.resolveClass(1593557667982998L, 0L);
            }
            stringBuffer = new StringBuffer();
            stringBuffer.append("NoSuchMethodException in ").append(clazz.getName()).append(' ').append(returnType.getName()).append(' ').append(searchName).append('(');
            int k = 0;
            while (k < paramCount) {
                stringBuffer.append(paramTypes[k].getName());
                if (++k >= paramCount) continue;
                stringBuffer.append(", ");
            }
            stringBuffer.append(')');
            throw new RuntimeException(stringBuffer.toString());
        }
        return (Method)object;
    }

    public static MethodHandle resolveHandle(MethodHandles.Lookup lookup, MutableCallSite mutableCallSite, String name, MethodType methodType, long token1, long token2) {
        char kind = name.charAt(0);
        Method method = null;
        Field field = null;
        try {
            MethodHandle methodHandle;
            if (kind == 'o' || kind == '\u00e8' || kind == '\u00e6' || kind == 'a') {
                field = DynamicCallLinker.resolveField(token1, token2);
                Class declaringClass = field.getDeclaringClass();
                String memberName = field.getName();
                Class fieldType = field.getType();
                if (kind == 'o') {
                    methodHandle = lookup.findGetter(declaringClass, memberName, fieldType);
                } else if (kind == '\u00e8') {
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
                MethodType handleType = MethodType.methodType(method.getReturnType(), method.getParameterTypes());
                if (kind == '\u00f2') {
                    methodHandle = lookup.findVirtual(declaringClass, memberName, handleType);
                } else if (kind == '\u00c3') {
                    methodHandle = lookup.findStatic(declaringClass, memberName, handleType);
                } else {
                    methodHandle = lookup.findSpecial(declaringClass, memberName, handleType, declaringClass);
                }
            }
            // the two trailing long tokens of the call site are not passed to the target
            methodHandle = MethodHandles.dropArguments(methodHandle, methodType.parameterCount() - 2, Long.TYPE, Long.TYPE);
            return methodHandle;
        } catch (Exception exception) {
            StringBuilder sb = new StringBuilder();
            sb.append(exception.getClass().getName()).append(" : ").append(field != null ? field.toString() : (method != null ? method.toString() : " null ")).append(" : ").append(exception.toString());
            throw new RuntimeException(sb.toString());
        }
    }

    public static Object dispatchCall(MethodHandles.Lookup caller, MutableCallSite callSite, String name, MethodType type, Object[] args) throws Throwable {
        int argsLen = args.length - 2;
        long token = (Long)args[argsLen];
        long token2 = (Long)args[argsLen + 1];
        MethodHandle handle = DynamicCallLinker.resolveHandle(caller, callSite, name, type, token, token2);
        callSite.setTarget(MethodHandles.explicitCastArguments(handle, type));
        return handle.asSpreader(Object[].class, args.length).invoke(args);
    }

    public static CallSite bootstrap(MethodHandles.Lookup caller, String name, MethodType type) {
        MutableCallSite result = new MutableCallSite(type);
        try {
            result.setTarget(MethodHandles.explicitCastArguments(MethodHandles.insertArguments(callSiteHandle().asCollector(Object[].class, type.parameterCount()), 0, caller, result, name, type), type));
            return result;
        } catch (Exception exception) {
            throw new RuntimeException(new StringBuilder().append("com/jetbrains/dotTrace/v").append(" : ").append(name).append(" : ").append(type.toString()).toString(), exception);
        }
    }
}
