/*
 * Parses a byte array into a list of annotated beans by reflection, reading fixed-width fields in
 * the order their annotations give. analysisBean sets the static cursor mIndex, and getCirculation
 * decides how many records to build. assignmentValue then fills each new instance: it copies each
 * field's bytes, converts them with ByteUtil and passes them to the matching annotated setter. A
 * level-one field may be followed by level-two data, either repeated or variable-length, found
 * through a shared markId. Every read starts at mIndex and advances it, so each step begins where
 * the previous one stopped.
 */
package com.draletor.DraleTor.map.byteparse.utils;

import com.draletor.DraleTor.map.byteparse.annotations.ClassType;
import com.draletor.DraleTor.map.byteparse.annotations.FieldType;
import com.draletor.DraleTor.map.byteparse.annotations.MethodType;
import com.draletor.DraleTor.map.byteparse.annotations.SecondFieldType;
import com.draletor.DraleTor.map.byteparse.annotations.SecondMethodType;
import com.draletor.DraleTor.map.byteparse.domain.ReadBean;
import com.draletor.DraleTor.map.byteparse.other.ReadBeanComparator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalysisUtil {

    /**
     * Read cursor into the byte array, shared by every static method here; each copy starts at it
     * and moves it forward by the bytes consumed, so the order of reads decides which bytes each
     * field gets.
     */
    private static int mIndex;

    /**
     * 根据实体bean的注解，解析出Bean对象的List，Bean类用注解标记字段，用setter方法赋值
     */
    public static <T> List<T> analysisBean(byte[] bytes, int index, Class<T> classBean){
        // Resetting the cursor means each call starts at the given offset, wherever a previous
        // call stopped.
        mIndex = index;

        List<T> list = new ArrayList<>();
        //获取循环条数count
        int count = getCirculation(bytes, classBean);
        for (int i = 0; i < count; i++) {
            T t = null;
            try {
                // newInstance needs an accessible no-argument constructor; both failures are
                // rethrown as an unchecked RuntimeException.
                t = classBean.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw new RuntimeException("解析bean，反射创建bean异常，bean必须有不带参数的构造方法");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new RuntimeException("解析bean，反射创建bean异常，bean必须有不带参数的构造方法");
            }

            // Records lie back to back, so record i+1 starts where the last field of record i
            // ended.
            assignmentValue(bytes, t);
            //将赋完值的T对象引用添加进集合
            list.add(t);
        }
        // The list is empty when the count is zero or negative.
        return list;
    }

    /**
     * 获取循环次数
     */
    private static <T> int getCirculation(byte[] bytes, Class<T> classBean) {

        ClassType classType = classBean.getAnnotation(ClassType.class);
        int circle;
        // No @ClassType means exactly one record and no bytes consumed for a count.
        if(classType == null){
            circle = 1;
        }else{
            boolean isCircle = classType.isCertainly();
            //如果确定了循环条数
            if(isCircle){
                circle = classType.circulation();
            }else{
                // Here the count is stored in the data itself: with byteLength 2 and a cursor at
                // 10, bytes 10 and 11 are decoded by ByteUtil.getInt as the count, and the cursor
                // moves to 12 before any record field is read.
                int byteLength = classType.byteLength();
                byte[] countByte = new byte[byteLength];
                System.arraycopy(bytes, mIndex, countByte, 0, byteLength);
                mIndex += byteLength;
                //解析出数量
                circle = ByteUtil.getInt(countByte);
            }
        }

        return circle;
    }

    /**
     * 根据注解给所有变量赋值
     */
    private static <T> void assignmentValue(byte[] bytes, T classBean){
        Class clazz = classBean.getClass();
        // The read list is rebuilt by reflection for every record, and its sorted order, not the
        // field declaration order, decides which bytes each setter receives.
        List<ReadBean> readlist = getSortReadList(clazz);//排好序的读取变量的集合

        for (ReadBean bean: readlist) {

            int length = bean.getLength();
            byte[] oneBytes = new byte[length];
            // A buffer shorter than the declared lengths makes System.arraycopy throw
            // IndexOutOfBoundsException; the remaining size is not checked beforehand.
            System.arraycopy(bytes, mIndex, oneBytes, 0, length);
            mIndex += length;

            //给当前字段(变量)赋值
            setValue(classBean, oneBytes, bean);
            //如果有低级数据
            if(bean.isHaveLowLevel()){
                //取得当前属性存的int数据
                int value = ByteUtil.getInt(oneBytes);

                //根据低级标记类型，进行循环取得低级数据个数
                switch (bean.getMode()){
                    // The level-one field's bytes, decoded as an int whatever its ByteType, act as
                    // a counter: with value 3 and a level-two group of a 4-byte and a 2-byte
                    // field, the loops consume 18 bytes and call each setter three times, once per
                    // repetition; zero or negative reads nothing.
                    case Circulation:
                        if(value > 0){
                            //获取当前注解标记id
                            int markId = bean.getMarkId();
                            //获得当前低级数据循环读取的集合
                            List<ReadBean> lowlist = getSortCirculationReadList(clazz, markId);
                            //根据下标次数依次注入低级数据
                            for (int i = 0; i < value; i++) {
                                for (ReadBean readbean : lowlist) {
                                    int onebyteLength = readbean.getLength();
                                    byte[] onelow = new byte[onebyteLength];
                                    System.arraycopy(bytes, mIndex, onelow, 0, onebyteLength);
                                    mIndex += onebyteLength;

                                    setValue(classBean, onelow, readbean);
                                }
                            }
                        }
                        break;
                    // Here the counter is a byte count: value 5 copies the next 5 bytes whole to
                    // the single level-two setter; a negative value makes the array allocation
                    // throw NegativeArraySizeException.
                    case Length:
                        //根据markId找到对应的level2字段，并读取数据
                        int markId = bean.getMarkId();
                        ReadBean secondBean = getLengthRead(clazz, markId);
                        //根据下标长度，注入数据
                        byte[] onelow = new byte[value];
                        System.arraycopy(bytes, mIndex, onelow, 0, value);
                        mIndex += value;

                        setValue(classBean, onelow, secondBean);
                        // Mode None matches neither case, so a field with haveLowLevel set and
                        // mode None reads nothing extra.
                        break;
                }
            }
        }
    }

    /**
     * 给字段赋值
     * @param classBean 目标bean引用
     * @param oneBytes 要给赋的值
     * @param bean 该字段变量信息的bean
     */
    private static <T> void setValue(T classBean, byte[] oneBytes, ReadBean bean) {

        try {
            Method method = bean.getMethod();
            // The annotation's ByteType picks the decoder, and the boxed result must fit the
            // setter's parameter type, otherwise invoke throws IllegalArgumentException, handled
            // below.
            switch (bean.getType()){
                case Short:
                    method.invoke(classBean, ByteUtil.getShort(oneBytes));
                    break;
                case Int:
                    method.invoke(classBean, ByteUtil.getInt(oneBytes));
                    break;
                case Float:
                    method.invoke(classBean, ByteUtil.getFloat(oneBytes));
                    break;
                case Long:
                    method.invoke(classBean, ByteUtil.getLong(oneBytes));
                    break;
                case Double:
                    method.invoke(classBean, ByteUtil.getDouble(oneBytes));
                    break;
                case String:
                    method.invoke(classBean, ByteUtil.getString(oneBytes));
                    break;
            }
        } catch (IllegalAccessException e) {
            // All three reflection failures print the stack trace and become the same unchecked
            // RuntimeException.
            e.printStackTrace();
            throw new RuntimeException("反射赋值异常，检测bean上的Method注解参数类型");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new RuntimeException("反射赋值异常，检测bean上的Method注解参数类型");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new RuntimeException("反射赋值异常，检测bean上的Method注解参数类型");
        }

    }

    /**
     * 获取ByteLength类型的level2标记变量的读取bean
     * @param clazz  bean的字节码信息
     * @param markId 注解上的标记id
     * @return 读取bean
     */
    private static ReadBean getLengthRead(Class clazz, int markId) {
        //获取所有变量
        Field[] fields = clazz.getDeclaredFields();
        //遍历注解标记，找到第一个标记markId一致的变量
        SecondFieldType temp = null;
        // Only the first declared field whose @SecondFieldType carries this markId is used; other
        // fields with that markId are ignored in Length mode.
        for (Field filed : fields) {
            SecondFieldType secondFieldType = filed.getAnnotation(SecondFieldType.class);
            if(secondFieldType != null){

                if(secondFieldType.markId() == markId){
                    temp = secondFieldType;
                    break;
                }
            }
        }
        //读变量的bean
        ReadBean readbean = new ReadBean();
        //要找的level2变量必定存在，如果未找到，报异常，请检查注解标记markId是否遗漏或不一致
        if(temp == null){
            throw new RuntimeException("level1变量没有找到对应markId的带@注解的level2变量！");
        }
        //找方法，用于赋值
        int order = temp.order();
        readbean.setOrder(temp.order());
        // The annotation's bytelength is stored, but assignmentValue sizes Length-mode data by the
        // level-one counter instead.
        readbean.setLength(temp.bytelength());
        readbean.setType(temp.byteType());
        readbean.setMarkId(temp.markId());

        boolean flag = false;
        Method[] methods = clazz.getDeclaredMethods();
        // The setter must carry @SecondMethodType matching both markId and the field's order; if
        // none does, a RuntimeException stops parsing.
        for (Method method : methods) {
            SecondMethodType methodType = method.getAnnotation(SecondMethodType.class);
            //如果带有注解，并且标记markId和order次序对应
            if(methodType != null &&
                    methodType.markId() == markId &&
                    methodType.order() == order){
                readbean.setMethod(method);
                flag = true;
                break;
            }
        }
        if(!flag){
            throw new RuntimeException("level2变量没有找到对应markId的带@注解的方法！");
        }
        return readbean;
    }

    /**
     * 获取Circulation类型的level2标记变量的读取bean们
     * @param clazz  bean的字节码信息
     * @param markId 注解上的标记id
     * @return 按order排好序的读取bean集合
     */
    private static List<ReadBean> getSortCirculationReadList(Class clazz, int markId) {
        //获取所有变量
        Field[] fields = clazz.getDeclaredFields();
        //有序集合，用于存放该个当前标记为markId的level2变量们
        List<SecondFieldType> fieldlist = new ArrayList<>();
        //遍历注解标记，并将标记markId为一致的变量存入集合
        for (Field filed : fields) {
            // Every field with this markId joins the group, so one level-one counter repeats
            // several level-two fields together.
            SecondFieldType secondFieldType = filed.getAnnotation(SecondFieldType.class);
            if(secondFieldType != null){

                if(secondFieldType.markId() == markId){
                    fieldlist.add(secondFieldType);
                }
            }
        }
        //记录注解的有序集合，用于产生bean集合
        List<ReadBean> readlist = new ArrayList<>();
        //根据变量集合,找到对应的方法用于赋值
        if(fieldlist.isEmpty()){
            throw new RuntimeException("level1变量没有找到对应markId的带@注解的level2变量！");
        }
        // Each level-two field takes the first setter matching its markId and order, so two fields
        // sharing both would feed the same method.
        for (SecondFieldType field : fieldlist) {
            ReadBean bean = new ReadBean();
            int order = field.order();
            bean.setOrder(field.order());
            bean.setLength(field.bytelength());
            bean.setType(field.byteType());
            bean.setMarkId(field.markId());

            boolean flag = false;
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                SecondMethodType methodType = method.getAnnotation(SecondMethodType.class);
                //如果带有注解，并且标记markId和order次序对应
                if(methodType != null &&
                        methodType.markId() == markId &&
                        methodType.order() == order){
                    bean.setMethod(method);
                    readlist.add(bean);
                    flag = true;
                    break;
                }
            }
            if(!flag){
                throw new RuntimeException("level2变量没有找到对应markId的带@注解的方法！");
            }

        }
        //排序
        if(readlist.size() > 1){
            // Sorting by order fixes the byte layout of one repetition.
            Collections.sort(readlist, new ReadBeanComparator());
        }
        return  readlist;
    }

    /**
     * 获取level1标记变量的读取bean们，按order排序
     * @param clazz bean的字节码信息
     * @return 排好序的读取bean集合
     */
    private static List<ReadBean> getSortReadList(Class clazz) {
        //获取所有变量
        Field[] fields = clazz.getDeclaredFields();
        //有序集合，用于排序并存放变量
        List<FieldType> fieldlist = new ArrayList<>();
        // Only @FieldType fields are read directly; @SecondFieldType fields are reached only
        // through a markId link.
        for (Field filed : fields) {
            FieldType fieldType = filed.getAnnotation(FieldType.class);
            if(fieldType != null){
                fieldlist.add(fieldType);
            }
        }
        //记录注解的有序集合，用于产生bean集合
        List<ReadBean> readlist = new ArrayList<>();
        //根据变量集合,找到对应的方法用于赋值
        for (FieldType field : fieldlist) {
            ReadBean bean = new ReadBean();
            int order = field.order();
            bean.setOrder(field.order());
            bean.setLength(field.bytelength());
            bean.setType(field.byteType());
            bean.setHaveLowLevel(field.haveLowerlevel());
            bean.setMode(field.mode());
            bean.setMarkId(field.markId());

            // Unlike level two, the setter is matched on order alone, so @MethodType order values
            // must be unique in the class; a field with no matching setter is left out of the list
            // and its bytes are never consumed, so every later field reads from an earlier offset.
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                MethodType methodType = method.getAnnotation(MethodType.class);
                //如果带有注解，并且order次序对应
                if(methodType != null &&
                        methodType.order() == order){
                    bean.setMethod(method);
                    readlist.add(bean);
                    break;
                }
            }
        }
        //排序
        if(readlist.size() > 1){
            Collections.sort(readlist, new ReadBeanComparator());
        }
        return  readlist;
    }

}
