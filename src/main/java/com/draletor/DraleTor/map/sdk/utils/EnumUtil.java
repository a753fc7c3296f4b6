/*
 * Turns integer codes into the graph-config, equipment and line-type enums. The first two return
 * null for any code outside their cases, while the line type falls back to FullLine.
 */
package com.draletor.DraleTor.map.sdk.utils;

import com.draletor.DraleTor.map.sdk.enums.EquipmentType;
import com.draletor.DraleTor.map.sdk.enums.GraphConfig;
import com.draletor.DraleTor.map.sdk.enums.LineType;

public class EnumUtil {

    /**
     * Accepts 1 to 3: for example, 2 gives BlankArea, and 0 or 4 gives null.
     */
    public static GraphConfig mapGraphConfig(int graphConfig) {
        GraphConfig resultGraphConfig = null;
        switch (graphConfig) {
            case 1:
                resultGraphConfig = GraphConfig.OutLine;
                break;
            case 2:
                resultGraphConfig = GraphConfig.BlankArea;
                break;
            case 3:
                resultGraphConfig = GraphConfig.PublicArea;
                break;
        }
        return resultGraphConfig;
    }

    /**
     * Accepts 1 to 5, from Elevator to Toilet; any other value gives null, so callers receive null
     * for unknown codes.
     */
    public static EquipmentType mapEquipmentType(int management) {
        EquipmentType equipmentType = null;
        switch (management) {
            case 1:
                equipmentType = EquipmentType.Elevator;
                break;
            case 2:
                equipmentType = EquipmentType.Escalator;
                break;
            case 3:
                equipmentType = EquipmentType.Stairs;
                break;
            case 4:
                equipmentType = EquipmentType.Exit;
                break;
            case 5:
                equipmentType = EquipmentType.Toilet;
                break;
        }
        return equipmentType;
    }

    /**
     * Has a default case, so the result is never null: codes 0 or 7 both give FullLine, the same
     * as 1.
     */
    public static LineType mapLineType(int type) {
        LineType lineType = null;
        switch (type) {
            case 1:
                lineType = LineType.FullLine;
                break;
            case 2:
                lineType = LineType.PointLine;
                break;
            case 3:
                lineType = LineType.DashLine;
                break;
            default:
                lineType = LineType.FullLine;
        }
        return lineType;
    }
}
