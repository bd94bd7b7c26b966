/*
 * Bundles five lists (properties, types, type-property relations, brands and supply markets) with
 * an image server URL into one serializable object. There is only a getter and a setter for each
 * field and no logic, so every list is returned exactly as it was set, including null.
 */
package wang.vs88.ws.entity;

import java.io.Serializable;
import java.util.List;

public class BaseDataVO implements Serializable{
    private List<ProductPropertyDTO> props;
    private List<ProductTypeDTO> types;
    private List<TypePropRelDTO> rels;
    private List<ProductBrandDTO> brands;
    private List<SupplyMarketDTO> markets;

    /**
     * Stored and returned as given; nothing in this class joins it with image paths.
     */
    private String imageServerUrl;

    public String getImageServerUrl() {
        return imageServerUrl;
    }

    public void setImageServerUrl(String imageServerUrl) {
        this.imageServerUrl = imageServerUrl;
    }

    public List<ProductPropertyDTO> getProps() {
        return props;
    }

    public void setProps(List<ProductPropertyDTO> props) {
        this.props = props;
    }

    public List<ProductTypeDTO> getTypes() {
        return types;
    }

    public void setTypes(List<ProductTypeDTO> types) {
        this.types = types;
    }

    public List<TypePropRelDTO> getRels() {
        return rels;
    }

    public void setRels(List<TypePropRelDTO> rels) {
        this.rels = rels;
    }

    public List<ProductBrandDTO> getBrands() {
        return brands;
    }

    public void setBrands(List<ProductBrandDTO> brands) {
        this.brands = brands;
    }

    public List<SupplyMarketDTO> getMarkets() {
        return markets;
    }

    public void setMarkets(List<SupplyMarketDTO> markets) {
        this.markets = markets;
    }
}
