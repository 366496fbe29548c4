/*
 * Ranks drug and active-ingredient records for a search. It offers two string similarity scores
 * (Jaro-Winkler and a letter-pair Dice coefficient), a name cleaner, in-place quicksorts of Drug
 * and AI lists by their stored similarity, and selectors that take the top entries. Sorting runs
 * in ascending order, so the selectors walk backward from the end of the list. Working values live
 * in instance fields rather than locals, so each call overwrites the values left by the last one,
 * and the quicksorts read the list stored by their sort entry point.
 */
package welvivex.apps.easydrugs.managers;

import welvivex.apps.easydrugs.entities.AI;
import welvivex.apps.easydrugs.entities.Drug;

import java.util.ArrayList;
import java.util.List;

import uk.ac.shef.wit.simmetrics.similaritymetrics.JaroWinkler;

public class SmartSearchHelper {
    /**
     * Scratch fields shared by the methods below in place of local variables.
     */
    List <String> allPairs;
    String currentSplit;
    String[] durgNameArray;
    int nameIndex;
    int pairs1Index;
    int intersectionSize;
    int pairs2Index;
    int numPairs;
    int listSize;
    int pairIndex;
    String pair1;
    String pair2;
    String[] pairs;
    List <String> pairs1;
    List <String> pairs2;
    String[] pairsInWord;
    List <AI> qsAIList;
    List<Drug> qsDrugList;
    AI tempAI;
    Drug tempDrug;
    int unionSize;
    int wordIndex;
    String[] words;
    int tempIndex;
    /**
     * One Jaro-Winkler comparer is created with the helper and reused for every fuzzy comparison.
     */
    JaroWinkler fuzzyComparer = new JaroWinkler();

    public float fuzzyCompareStrings(String nameFirst, String nameSecond) {
        // Returns the SimMetrics Jaro-Winkler score as a float, where identical strings score 1.
        return fuzzyComparer.getSimilarity(nameFirst, nameSecond);
    }

    // Dice coefficient over the adjacent letter pairs of both strings
    public double compareStrings(String str1, String str2) {
        // Upper-casing first makes the pair match case-insensitive.
        pairs1 = wordLetterPairs(str1.toUpperCase());
        pairs2 = wordLetterPairs(str2.toUpperCase());
        intersectionSize = 0;
        unionSize = pairs1.size() + pairs2.size();
        pairs1Index = 0;

        while (pairs1Index < pairs1.size()) {
            pair1 = pairs1.get(pairs1Index);
            pairs2Index = 0;

            while (pairs2Index < pairs2.size()) {
                pair2 = pairs2.get(pairs2Index);
                if (pair1.equals(pair2)) {
                    intersectionSize = intersectionSize + 1;
                    // Removing the matched pair stops it from matching again: "AAA" against "AA"
                    // gives pairs AA,AA and AA, so the intersection is 1 and the score is 2*1/3,
                    // about 0.67.
                    pairs2.remove(pairs2Index);
                    break;
                }

                pairs2Index = pairs2Index + 1;
            }

            pairs1Index = pairs1Index + 1;
        }
        // For "ABC" and "ABD", the pairs are AB,BC and AB,BD, so the intersection is 1, the union
        // is 4, and the score is 2*1/4 = 0.5.
        return 2d * intersectionSize / unionSize;
    }

    private List<String> wordLetterPairs(String str) {
        allPairs = new ArrayList<>();
        // Splitting on single whitespace characters yields empty words for repeated spaces, and
        // those add no pairs.
        words = str.split("\\s");
        wordIndex = 0;

        while (wordIndex < words.length) {
            pairsInWord = letterPairs(words[wordIndex]);
            pairIndex = 0;
            while (pairIndex < pairsInWord.length) {
                allPairs.add(pairsInWord[pairIndex]);
                pairIndex = pairIndex + 1;
            }
            wordIndex = wordIndex + 1;
        }
        return allPairs;
    }

    private String[] letterPairs(String str) {
        // The clamp at zero gives an empty array for empty or one-letter words, so substring is
        // never called past the end.
        numPairs = Math.max(str.length() - 1, 0);
        pairs = new String[numPairs];
        for (int i = 0; i < numPairs; i++) {
            pairs[i] = str.substring(i, i + 2);
        }

        return pairs;
    }

    // Keeps the leading words of the name up to the first word starting with a digit
    public String cleanDrugName(String input) {
        String output;
        output = input.trim();
        // A blank or whitespace-only input trims to "", which splits into one empty element and
        // returns "".
        durgNameArray = output.split(" ");
        if (durgNameArray.length > 0) {
            output = durgNameArray[0];
            nameIndex = 1;

            while (nameIndex < durgNameArray.length) {
                currentSplit = durgNameArray[nameIndex].trim();
                if (currentSplit.length() != 0) {
                    // Only the first character is tested, and the first word is always kept:
                    // "Aspirin 500 mg" gives "Aspirin" and "Vitamin C 1000" gives "Vitamin C".
                    if ("0123456789".contains(currentSplit.substring(0, 1))) {
                        return output;
                    } else {
                        output = output + " " + durgNameArray[nameIndex];
                    }
                }

                nameIndex = nameIndex + 1;
            }

        }

        return output;
    }

    public List<Drug> sortDrugsBySimilarity(List<Drug> input) {
        qsDrugList = input;
        listSize = qsDrugList.size();
        // The list is reordered in place, so the caller's list object comes back sorted in
        // ascending order of similarity.
        quicksortDrugs(0, listSize - 1);
        return qsDrugList;
    }

    private void quicksortDrugs(int begin, int end) {
        int pivotIndex;
        double pivotValue;
        // The middle element's similarity is the pivot for a Hoare-style partition over the
        // inclusive range begin..end.
        pivotIndex = ((end - begin) / 2) + begin;
        pivotValue = qsDrugList.get(pivotIndex).getSimilarity();
        int start = begin;
        int finish = end;

        // After the scan, entries at or below finish are not above the pivot, and entries at or
        // past start are not below it.
        while (start <= finish) {
            while (qsDrugList.get(start).getSimilarity() < pivotValue) {
                start = start + 1;
            }

            while (qsDrugList.get(finish).getSimilarity() > pivotValue) {
                finish = finish - 1;
            }

            if (start <= finish) {
                exchangeDrugs(start, finish);

                start = start + 1;
                finish = finish - 1;
            }
        }

        // Each side is recursed into only when it still holds more than one element.
        if (begin < finish) {
            quicksortDrugs(begin, finish);
        }

        if (start < end) {
            quicksortDrugs(start, end);
        }
    }

    private void exchangeDrugs(int i, int j) {
        tempDrug = qsDrugList.get(i);
        qsDrugList.set(i, qsDrugList.get(j));
        qsDrugList.set(j, tempDrug);
    }

    // Takes drugs from the most similar end; the counter only advances when the cleaned name changes
    public List <Drug> getMostSimilarDrugs (int limit, List <Drug> input) {
        List<Drug> sorted;
        List <Drug> targets;
        int index;
        int counter;
        String currentName;
        String lastName;

        counter = 0;

        sorted = sortDrugsBySimilarity(input);
        targets = new ArrayList<>();
        // Starts from the last, most similar entry.
        index = sorted.size() - 1;
        currentName = cleanDrugName(sorted.get(index).getName());
        lastName = "";
        // With limit 2 and cleaned names A, A, B, C from the top, the loop takes A, A (the second
        // A adds nothing to the counter) and B, then stops at a counter of 2. Only adjacent equal
        // names are grouped.
        while (counter < limit && index >= 0) {
            targets.add(sorted.get(index));
            if (!lastName.equals(currentName)) {
                counter = counter + 1;
            }
            lastName = cleanDrugName(targets.get(targets.size() - 1).getName());
            index = index - 1;
            // Looks at the next entry's name, when one is left; a shorter input is returned whole.
            if (index >= 0) {
                currentName = cleanDrugName(sorted.get(index).getName());
            }
        }
        return targets;
    }

    public List<AI> sortAIsBySimilarity(List<AI> input) {
        qsAIList = input;
        listSize = qsAIList.size();
        quicksortAIs(0, listSize - 1);
        return qsAIList;
    }

    private void quicksortAIs(int begin, int end) {
        int pivotIndex;
        double pivotValue;
        pivotIndex = ((end - begin) / 2) + begin;
        pivotValue = qsAIList.get(pivotIndex).getSimilarity();
        int start = begin;
        int finish = end;

        while (start <= finish) {
            while (qsAIList.get(start).getSimilarity() < pivotValue) {
                start = start + 1;
            }

            while (qsAIList.get(finish).getSimilarity() > pivotValue) {
                finish = finish - 1;
            }

            if (start <= finish) {
                exchangeAIs(start, finish);

                start = start + 1;
                finish = finish - 1;
            }
        }

        if (begin < finish) {
            quicksortAIs(begin, finish);
        }

        if (start < end) {
            quicksortAIs(start, end);
        }
    }

    private void exchangeAIs(int i, int j) {
        tempAI = qsAIList.get(i);
        qsAIList.set(i, qsAIList.get(j));
        qsAIList.set(j, tempAI);
    }

    /**
     * Works like the drug selector, but it compares raw AI names without cleaning them.
     */
    public List <AI> getMostSimilarAIs (int limit, List <AI> input) {
        List<AI> sorted;
        List <AI> targets;
        int index;
        int counter;
        String currentName;
        String lastName;

        counter = 0;

        sorted = sortAIsBySimilarity(input);
        targets = new ArrayList<>();
        index = sorted.size() - 1;
        currentName = sorted.get(index).getName();
        lastName = "";
        while (counter < limit && index >= 0) {
            targets.add(sorted.get(index));
            if (!lastName.equals(currentName)) {
                counter = counter + 1;
            }
            // Takes the name of the entry just added, so the next entry is counted only if its
            // name differs from this one.
            lastName = targets.get(targets.size() - 1).getName();
            index = index - 1;
            if (index >= 0) {
                currentName = sorted.get(index).getName();
            }
        }
        return targets;
    }
}
