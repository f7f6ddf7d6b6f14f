/*
 * Regroups a flat array of strings into table order. Each entry first goes into one of ten column
 * lists chosen by StaticConstantsAndMethods.columnCalculator, and the lists are then read back row
 * by row. processDataToArray does both steps and uses findMaxRowsInArrays to size the result, so
 * every row has exactly ten cells.
 */
package fragments;

import constants.StaticConstantsAndMethods;

import java.util.ArrayList;
import java.util.Collections;

class StringArrangedArray {

    String[] dataArray;
    /**
     * One list per column index from columnCalculator; entries keep their input order within a
     * column.
     */
    ArrayList<String> array0 = new ArrayList<>();
    ArrayList<String> array1 = new ArrayList<>();
    ArrayList<String> array2 = new ArrayList<>();
    ArrayList<String> array3 = new ArrayList<>();
    ArrayList<String> array4 = new ArrayList<>();
    ArrayList<String> array5 = new ArrayList<>();
    ArrayList<String> array6 = new ArrayList<>();
    ArrayList<String> array7 = new ArrayList<>();
    ArrayList<String> array8 = new ArrayList<>();
    ArrayList<String> array9 = new ArrayList<>();

    public StringArrangedArray(String dataArr[]) {
        this.dataArray = dataArr;
    }

    public ArrayList<String> processDataToArray() {
        for (int i = 0; i < dataArray.length; i++) {
            int columnPos = StaticConstantsAndMethods.columnCalculator(dataArray[i]);

            // Only results 0 to 9 are kept; any other value matches no case, and the entry is
            // dropped.
            switch (columnPos) {
                case 0:
                    array0.add(dataArray[i]);
                    break;
                case 1:
                    array1.add(dataArray[i]);
                    break;
                case 2:
                    array2.add(dataArray[i]);
                    break;
                case 3:
                    array3.add(dataArray[i]);
                    break;
                case 4:
                    array4.add(dataArray[i]);
                    break;
                case 5:
                    array5.add(dataArray[i]);
                    break;
                case 6:
                    array6.add(dataArray[i]);
                    break;
                case 7:
                    array7.add(dataArray[i]);
                    break;
                case 8:
                    array8.add(dataArray[i]);
                    break;
                case 9:
                    array9.add(dataArray[i]);
                    break;
            }
        }

        // Ten cells per row times the tallest column: if column 1 holds 3 entries and every other
        // column 2, the result has 3 rows and 30 cells. An empty input gives 0 rows and an empty
        // list.
        int arraySize = (findMaxRowsInArrays()) * 10;
        ArrayList<String> finalArray = new ArrayList<>();

        // Interleave columns 1..9 then 0 row by row, padding short columns with ""
        for (int i = 0; i < arraySize / 10; i++) {
            // get throws IndexOutOfBoundsException once i reaches a column's size, and the catch
            // turns that into an empty padding cell, so every row has exactly ten cells.
            try {
                finalArray.add(array1.get(i));
            } catch (IndexOutOfBoundsException e) {
                finalArray.add("");
            }
            try {
                finalArray.add(array2.get(i));
            } catch (IndexOutOfBoundsException e) {
                finalArray.add("");
            }
            try {
                finalArray.add(array3.get(i));
            } catch (IndexOutOfBoundsException e) {
                finalArray.add("");
            }
            try {
                finalArray.add(array4.get(i));
            } catch (IndexOutOfBoundsException e) {
                finalArray.add("");
            }
            try {
                finalArray.add(array5.get(i));
            } catch (IndexOutOfBoundsException e) {
                finalArray.add("");
            }
            try {
                finalArray.add(array6.get(i));
            } catch (IndexOutOfBoundsException e) {
                finalArray.add("");
            }
            try {
                finalArray.add(array7.get(i));
            } catch (IndexOutOfBoundsException e) {
                finalArray.add("");
            }
            try {
                finalArray.add(array8.get(i));
            } catch (IndexOutOfBoundsException e) {
                finalArray.add("");
            }
            try {
                finalArray.add(array9.get(i));
            } catch (IndexOutOfBoundsException e) {
                finalArray.add("");
            }
            try {
                // Column 0 is read last, so it fills the tenth cell of each row.
                finalArray.add(array0.get(i));
            } catch (IndexOutOfBoundsException e) {
                finalArray.add("");
            }
        }
        return finalArray;
    }

    /**
     * Sorts the ten sizes in ascending order, so index 9 holds the largest; sizes of 2, 3, 2 and
     * so on give 3.
     */
    private int findMaxRowsInArrays() {

        ArrayList<Integer> lengthArray = new ArrayList<>();
        lengthArray.add(array0.size());
        lengthArray.add(array1.size());
        lengthArray.add(array2.size());
        lengthArray.add(array3.size());
        lengthArray.add(array4.size());
        lengthArray.add(array5.size());
        lengthArray.add(array6.size());
        lengthArray.add(array7.size());
        lengthArray.add(array8.size());
        lengthArray.add(array9.size());

        Collections.sort(lengthArray);
        return lengthArray.get(9);
    }
}
