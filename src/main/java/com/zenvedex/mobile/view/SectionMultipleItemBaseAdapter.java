/*
 * Binds SectionMultipleItem rows. convertHead fills whichever of the optional header views the
 * header layout contains. convert unpacks each data row and hands it to four empty
 * convertMultiData hooks in a fixed order. Subclasses override only the hooks whose arguments they
 * need, and each overridden hook runs for every data row.
 */
package com.zenvedex.mobile.view;

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvedex.mobile.base_module.R;

import java.util.List;

/**针对SectionMultipleItem 赋予了基本的header的设置和item 中数据内容的设置
 *
 * 通用 SectionMultipleItemBaseAdapter
 *
 * @param <T> 背后的BeanData 数据
 */
public abstract class SectionMultipleItemBaseAdapter<T,H extends BaseViewHolder> extends BaseSectionMultiItemQuickAdapter<SectionMultipleItem,BaseViewHolder> {

    /**
     * layoutResId goes to the superclass as the section header layout.
     */
    public SectionMultipleItemBaseAdapter(int layoutResId, List<SectionMultipleItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionMultipleItem data) {
        //占位布局的设置
        if(helper.getView(R.id.header) != null&&data != null){
            // Writes the title that the header constructor passed to the superclass.
            helper.setText(R.id.header,data.header);
        }
        if(helper.getView(R.id.more) != null&&data != null){
            helper.setVisible(R.id.more, data.isMore());
            // Registers the more view with the adapter's item-child click listener.
            helper.addOnClickListener(R.id.more);
        }

        if(helper.getView(R.id.section_header_view)!=null){
            helper.addOnClickListener(R.id.section_header_view);
        }

        if(helper.getView(R.id.heard_view) != null&&data != null){

            // Item type 451 hides heard_view and head_content; any other type shows both.
            if(data.getItemType()==451){
                helper.setGone(R.id.heard_view,false);
                helper.setGone(R.id.head_content, false);
            }else {
                helper.setGone(R.id.heard_view,true);
                helper.setGone(R.id.head_content, true);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionMultipleItem item) {
        // Unchecked cast: the holders the adapter creates must be H instances.
        H t = (H)helper;
        T tb = (T) item.getBeanData();
        //是否最后一条
        convertMultiData(t,tb,item.isLast());
        //数据位置
        convertMultiData(t,tb,item.getDataPosition());
        //是否最后一条和数据类型
        convertMultiData(t,tb,item.isLast(),item.getDataType());
        //数据位置和是否最后一条
        convertMultiData(t,tb,item.getDataPosition(),item.isLast());
    }

    protected void convertMultiData(H helper, T item, boolean last){

    }
    protected void convertMultiData(H helper,T item,int dataPosition){

    }
    protected void convertMultiData(H helper,T item,boolean last,int dataType){

    }
    protected void convertMultiData(H helper,T item,int dataPosition,boolean last){

    }
}
