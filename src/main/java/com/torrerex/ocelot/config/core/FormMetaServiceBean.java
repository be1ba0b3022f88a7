/*
 * Reads form layouts from a package's Access database and writes numeric settings back to the
 * configuration tables. getFormByCodeAndVersion opens a JdbcTemplate on the Access file named in
 * the ProcessorContext and builds a Form with its item cells and its tables, grouped by grid name.
 * updateForm uses the injected JdbcTemplate instead. It finds the ID block just above the highest
 * idRangeEnd stored in ProductConfigInfo, read through the config EntityManager, and resolves the
 * form's ReturnId inside that block. It then updates scale, decimals and rounding on the form, its
 * item cells and its table cells, sending the cell updates in batches of UPDATE_NUM.
 */
package com.torrerex.ocelot.config.core;

import com.torrerex.ocelot.config.model.Form;
import com.torrerex.ocelot.config.model.ItemCell;
import com.torrerex.ocelot.config.model.Table;
import com.torrerex.ocelot.config.model.TableCell;
import com.torrerex.ocelot.core.util.AccessJdbcTemplate;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.stereotype.Component;

@Component
public class FormMetaServiceBean implements FormMetaService {

    /**
     * Batch size for cell updates: with 2500 cells to update, updateForm sends batches of 1000,
     * 1000 and 500.
     */
    public static final int UPDATE_NUM = 1000;

    /**
     * Matches the form row by code and version, and only among rows whose ID falls inside the
     * current package's block.
     */
    public static final String QUERY_FORM_SQL = (" select \"ReturnId\", \"Name\", \"Version\" from \"CFG_RPT_Rets\" where \"Return\"=? and \"ID\" " +
            "between ? and ? AND \"Version\" =?") ;

    /**
     * The Access queries use unquoted table and column names; this one reads the form header that
     * getFormByCodeAndVersion maps into a Form.
     */
    public static final String QUERY_FORM_ACCESS = (" select ReturnId, Return, Version from Rets where Return=? and Version =?");

    /**
     * Item cells and grid cells are both looked up by the ReturnId taken from the header row.
     */
    public static final String QUERY_CELL_ACCESS = (" select Item,Type from Ref where ReturnId=?");

    public static final String QUERY_TABLECELL_ACCESS = (" select GridName, Item,Type from GridRef where ReturnId=?");

    /**
     * Each UPDATE writes all three settings at once, so a null parameter stores NULL in that
     * column; every UPDATE is limited to the same ID block.
     */
    public static final String UPDATE_FORM_SQL = ("update \"CFG_RPT_Rets\" set NUMERIC_SCALE=?,DECIMALS=?,ROUNDING=? where \"ReturnId\"=? and " +
            "\"ID\" between ? and ?");

    public static final String UPDATE_ITEMCELL_SQL = ("update \"CFG_RPT_Ref\" set NUMERIC_SCALE=?,DECIMALS=?,ROUNDING=? where \"ReturnId\"=? and "+
            "\"Item\"=? and \"ID\" between ? and ?");

    public static final String UPDATE_TABLECELL_SQL = ("update \"CFG_RPT_GridRef\" set NUMERIC_SCALE=?,DECIMALS=?,ROUNDING=? where \"ReturnId\"=? and "+
            "\"GridName\"=? and \"Item\"=? and \"ID\" between ? and ?");

    /**
     * Used only by updateForm; getFormByCodeAndVersion shadows it with a local template on the
     * Access file.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private ProductConfigManage productConfigManage ;

    /**
     * Used only to read the highest idRangeEnd from ProductConfigInfo.
     */
    @PersistenceContext(unitName = "config")
    private EntityManager entityManager;

   public Form getFormByCodeAndVersion(ProcessorContext processorContext, String formCode, int version){

       // Requires the ACCESSDBFILE variable to hold a File; otherwise getAccessFile returns null
       // and getAbsolutePath throws.
       JdbcTemplate jdbcTemplate = AccessJdbcTemplate.getJdbcTemplate(processorContext.getAccessFile().getAbsolutePath());
       SqlRowSet formSet = jdbcTemplate.queryForRowSet(QUERY_FORM_ACCESS, formCode, version);
       // No matching header row gives null; when several rows match, only the first is used.
       if(!formSet.next()){
           return null;
       }
       Form form = new Form();
       // The sets are attached to the form before they are filled, so adding to them fills the
       // form directly.
       Set<ItemCell> cellSet = new HashSet<ItemCell>();
       Set<Table> tableSet = new HashSet<Table>();
       form.setItemCells(cellSet);
       form.setTables(tableSet);
       form.setReturnId(formSet.getInt("ReturnId"));
       form.setFormCode(formSet.getString("Return"));
       form.setFormVersion(formSet.getInt("Version"));

       //set itemcells for the form;
       SqlRowSet cellRowSet = jdbcTemplate.queryForRowSet(QUERY_CELL_ACCESS, form.getReturnId());
       // Each Ref row becomes one ItemCell that points back to the form.
       while(cellRowSet.next()){
           ItemCell itemCell = new ItemCell();
           itemCell.setItemCode(cellRowSet.getString("Item"));
           itemCell.setCellType(cellRowSet.getString("Type"));
           itemCell.setForm(form);
           cellSet.add(itemCell);
       }
       //set tablecells for the form;
       SqlRowSet tableCellRowSet = jdbcTemplate.queryForRowSet(QUERY_TABLECELL_ACCESS, form.getReturnId());
       // Rows are grouped by GridName: the first row with a new name creates a Table, and later
       // rows with that name add to it, so three rows for one grid give one Table with three
       // TableCells.
       String gridName = null;
       Table table = null;
       while(tableCellRowSet.next()){
           gridName = tableCellRowSet.getString("GridName");
           if(!isTableInSet(gridName,tableSet)){
               table = new Table();
               table.setForm(form);
               table.setTableCells(new ArrayList<TableCell>());
               table.setTableCode(gridName);
               tableSet.add(table);
           }
           // The table is looked up again by name whether or not it was just created; both lookups
           // scan the set in order, so the cost grows with rows times tables.
           table = getTableByGridName(gridName,tableSet);
           if(null != table){
               TableCell tableCell = new TableCell();
               tableCell.setTable(table);
               tableCell.setCellType(tableCellRowSet.getString("Type"));
               // The Access Item column fills xOrdinate, which updateForm later writes to the Item
               // column.
               tableCell.setxOrdinate(tableCellRowSet.getString("Item"));
               table.getTableCells().add(tableCell);
           }
       }
        return form;
    }

    /**
     * we update the item cells and the table cells in batches of UPDATE_NUM;
     */
    public void updateForm(Form form){
        //find the first ID the CFG_RPT_ issued;
        String jpql="SELECT MAX(idRangeEnd) FROM ProductConfigInfo";

        // MAX returns null when ProductConfigInfo has no rows.
        Query query = entityManager.createQuery(jpql);

        Object idRangeEndMax = query.getSingleResult();

        // With no rows the block starts at 1 and so spans 1 to 1000000.
        Long idRangeStart = (idRangeEndMax == null)?1L:(Long)idRangeEndMax + 1L;

        // The block holds the package's 1000000 IDs, e.g. 5001 to 1005000, since BETWEEN includes
        // both ends.
        Long idRangeEnd = idRangeStart + 999999L;

        Object[] args = new Object[]{form.getFormCode(),idRangeStart,idRangeEnd,form.getFormVersion()};

        // Spring's queryForObject throws when no row or more than one row matches, so the form
        // must occur exactly once in this block.
        Form formInDB = jdbcTemplate.queryForObject(QUERY_FORM_SQL,args,new FormRowMapper());

        // The caller's form takes the ReturnId from the database, and every update below matches
        // on it.
        form.setReturnId(formInDB.getReturnId());

        // The header row is updated only when at least one setting is present; for rounding,
        // getCode of the mode is stored rather than the mode itself.
        if(null != form.getScale() || null != form.getRoundingMode() || null != form.getDecimals()){
            jdbcTemplate.update(UPDATE_FORM_SQL,form.getScale(),form.getDecimals(),(form.getRoundingMode() == null ? null :form.getRoundingMode().getCode()),
                                form.getReturnId(),idRangeStart, idRangeEnd);
        }
        // The same parameter list is reused for the item batches and then the table batches.
        List<Object[]> paramsList = new ArrayList<Object[]>();
        Set<ItemCell> itemCellSet = form.getItemCells();
        for(ItemCell itemCell: itemCellSet){
            if( null !=itemCell.getScale() || null != itemCell.getRoundingMode() || null != itemCell.getDecimals() ){
                Object[] para = new Object[]{itemCell.getScale(), itemCell.getDecimals(), (itemCell.getRoundingMode() == null ? null :itemCell.getRoundingMode().getCode()),
                                       form.getReturnId(),itemCell.getItemCode(),idRangeStart, idRangeEnd};
                paramsList.add(para);
                // Sends and clears the list at every UPDATE_NUM entries, so no batch grows larger
                // than that.
                if(paramsList.size()%UPDATE_NUM == 0){
                    jdbcTemplate.batchUpdate(UPDATE_ITEMCELL_SQL,paramsList);
                    paramsList.clear();
                }
            }
        }
        if(paramsList.size()>0){
            jdbcTemplate.batchUpdate(UPDATE_ITEMCELL_SQL,paramsList);
        }
        // Cleared here because the last item batch leaves its entries in the list; without this
        // they would be sent again with the table-cell statement.
        paramsList.clear();
        List<TableCell> tableCellList;
        // Table cells are keyed by table code and xOrdinate, which fill GridName and Item.
        for(Table table: form.getTables()){
            tableCellList = table.getTableCells();
            for(TableCell tableCell: tableCellList){
                if(null != tableCell.getScale() || null != tableCell.getRoundingMode() || null != tableCell.getDecimals()){
                    Object[] para = new Object[]{tableCell.getScale(), tableCell.getDecimals(), (tableCell.getRoundingMode() == null ? null : tableCell.getRoundingMode().getCode()),
                            form.getReturnId(),table.getTableCode(), tableCell.getxOrdinate(),idRangeStart, idRangeEnd};
                    paramsList.add(para);
                    if(paramsList.size()%UPDATE_NUM == 0){
                        jdbcTemplate.batchUpdate(UPDATE_TABLECELL_SQL,paramsList);
                        paramsList.clear();
                    }
                }

            }
        }
        if(paramsList.size()>0){
            jdbcTemplate.batchUpdate(UPDATE_TABLECELL_SQL,paramsList);
        }
    }

    /**
     * to populate a form object from a CFG_RPT_Rets row;
     */

    private class FormRowMapper implements RowMapper<Form> {

        /**
         * Name fills formCode here, whereas the Access query reads the Return column.
         */
        public Form mapRow(ResultSet rs, int i) throws SQLException {
            Form form = new Form();
            form.setReturnId(rs.getInt("ReturnId"));
            form.setFormCode(rs.getString("Name"));
            form.setFormVersion(rs.getInt("Version"));
            return  form;
        }
    }
    /**
     * Both lookup helpers call equals on each stored table's code and may scan the whole set.
     */
    private boolean isTableInSet(String tableName, Set<Table> tableSet){
        for(Table table: tableSet){
            if(table.getTableCode().equals(tableName)){
                return true;
            }
        }
        return false;
    }

    private Table getTableByGridName(String tableName, Set<Table> tableSet){
         for(Table table: tableSet){
             if(table.getTableCode().equals(tableName)){
                 return table;
             }
         }
        return null;
    }

}
