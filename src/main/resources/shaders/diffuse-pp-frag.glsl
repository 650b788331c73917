#version 150
// Diffuse-pp: the texture times ambient plus directional light, per fragment.
in vec3 v_Normal;
in vec2 v_UV;
uniform sampler2D uni_texture0;
uniform vec3 uni_objectColor, uni_ambient, uni_lightColor, uni_lightDirection;
out vec4 out_Color;
void main() {
    float d = max(dot(normalize(v_Normal), uni_lightDirection), 0.0);
    out_Color = texture(uni_texture0, v_UV) * vec4(uni_objectColor * (uni_ambient + uni_lightColor * d), 1.0);
}
