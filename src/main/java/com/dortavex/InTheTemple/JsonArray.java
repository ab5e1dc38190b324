package com.dortavex.InTheTemple;

import java.util.Vector;

/**
 * Класс, позволяющий работать с массивом json'а.
 */
public final class JsonArray {
    public Vector items;

    /**
     * Конструктор класса JsonArray, в котором происходит присваиваиние начальных значений.
     */
    public JsonArray() {
        this.items = new Vector();
    }

    /**
     * Конструктор класса JsonArray, в котором происходит присваиваиние начальных значений. Принимает значение типа JsonTokener
     * @param s токенайзер json-текста
     */
    public JsonArray(JsonTokener s) throws JsonException {
        this();
        // пропуск открывающей скобки массива
        s.nextClean();
        // The text "[]" ends here with an empty vector.
        if (s.nextClean() == ']')
            return;
        for (s.back(); ; ) {
            // A comma where a value is expected stores null, so "[,1]" gives null and then 1.
            if (s.nextClean() == ',') {
                s.back();
                this.items.addElement(null);
            } else {
                s.back();
                this.items.addElement(s.nextValue());
            }
            switch (s.nextClean()) {
                case ',':
                // A semicolon is accepted as a separator just like a comma.
                case ';':
                    // A separator directly before the closing bracket adds no element, so "[1,]"
                    // holds one item.
                    if (s.nextClean() == ']')
                        return;
                    s.back();
                    break;
                case ']':
                    return;
                default:
                    throw s.syntaxError("Expected a ',' or ']'");
            }
        }
    }

    /**
     * Конструктор класса JsonArray, в котором происходит присваиваиние начальных значений. Принимает значение типа String
     * @param source строка с json-текстом
     */
    public JsonArray(String source) throws JsonException {
        this(new JsonTokener(source));
    }

    /**
     * Функция получения строки из массива json'а по индексу.
     * @param index индекс, по которому происходит поиск значения
     */
    public final String getString(int index)
            throws JsonException {
        Object obj;
        // An out-of-range index and a stored null both lead to the same exception.
        if ((index >= 0) && (index < this.items.size()))
            obj = this.items.elementAt(index);
        else
            obj = null;
        if (obj == null)
            throw new JsonException(new StringBuffer().append("JSONArray[").append(index).append("] not found.").toString());
        // Values that are not strings are returned through their toString.
        return obj.toString();
    }

    /**
     * Получение строки с элементами массива, разделенными separator.
     * @param separator разделитель
     */
    private String join(String separator)
            throws JsonException {
        int len = this.items.size();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                buf.append(separator);
            }
            buf.append(JsonEncoder.valueToString(this.items.elementAt(i)));
        }
        return buf.toString();
    }

    /**
     * Функция представления массива в формате String
     */
    public final String toString() {
        try {
            return new StringBuffer().append('[').append(join(",")).append(']').toString();
        } catch (Exception e) {
            // If encoding any element throws, the whole result is null rather than a partial
            // string.
            return null;
        }
    }
}
