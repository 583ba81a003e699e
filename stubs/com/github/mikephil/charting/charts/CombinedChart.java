// Stand-in for MPAndroidChart 2.x: a chart drawing several data kinds in a chosen order (line data here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase {
    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};

    public CombinedChart(Context context) {
        super(context);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) drawOrder = order;
    }

    public void setData(CombinedData data) {
        setChartData(data);
    }

    public CombinedData getData() {
        return (CombinedData) data;
    }

    @Override
    protected void drawData(Canvas c) {
        for (DrawOrder order : drawOrder) {
            // Only LINE draws anything here, whereas MPAndroidChart also renders bar, bubble,
            // candle and scatter data in this order.
            if (order == DrawOrder.LINE) drawLines(c);
        }
    }
}
